/*
 * Decodes EMF records one at a time and turns each one into draw-state changes, object-table
 * updates or drawing calls on a CanvasPainter. dispatchRecord is the entry point. Given a record
 * type code, it reads that record's fields in file order from the shared EmfStreamReader, then
 * updates the draw state (mapping, colours, modes, clip, path, current point), adds or removes
 * pens, brushes, fonts and palettes in the graphics-state table, or passes geometry, text and
 * bitmaps to the painter. The poly, text, blit and region helpers are called from the switch and
 * read the rest of the record from the same stream position. Several handlers seek by offsets
 * counted from a record start, which the code takes to be 8 bytes before the position where the
 * record's fields begin; dispose releases the painter.
 */
package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.text.TextChars;

/**
 * Holds the shared stream and the painter it creates, and every record handler reads from the one
 * and writes to the other.
 */
public final class EmfRecordReader implements RecordContext {
    /**
     * When set, the four source-combining raster operations in applyRasterOp call drawScaledImage
     * with the operation code, not drawImage with the transform.
     */
    public boolean plusMode;
    /**
     * Every field of every record is read from here, so each handler must read exactly its own
     * fields in order to leave the position right for the next step.
     */
    public EmfStreamReader stream;
    /**
     * Created by the constructor and owned by this reader; dispose releases it and sets the field
     * to null.
     */
    public CanvasPainter renderer;

    /**
     * The painter is built from doc and session with a fixed true argument; plusMode is stored for
     * applyRasterOp alone.
     */
    public EmfRecordReader(Document2 doc, EmfStreamReader stream, boolean plusMode, SessionState session) {
        this.stream = stream;
        this.renderer = new CanvasPainter(doc, true, session);
        this.plusMode = plusMode;
    }

    /**
     * Reads a region payload: four header ints, of which only the rectangle count is kept, then
     * the bounding rectangle, then count rectangles appended in file order. A count of zero or
     * below gives a region with bounds and no rectangles.
     */
    public final RegionData readRegion() {
        RegionData region = new RegionData();
        EmfStreamReader r = this.stream;
        /*int headerSize =*/ r.readInt();
        /*int type =*/ r.readInt();
        int count = r.readInt();
        /*int rgnSize =*/ r.readInt();
        region.bounds = r.readBounds();
        BoundsList rects = region.rects;
        // Nulls the used slots and resets size, so the list is empty before any rectangle from the
        // stream is added, whatever the new RegionData held.
        Arrays.fill(rects.items, 0, rects.size, null);
        rects.size = 0;

        for (int i = 0; i < count; ++i) {
            region.rects.add(r.readBounds());
        }
        return region;
    }

    /**
     * The object table that create records add to and EmfDeleteObject removes from; it is fetched
     * through the painter on every call, not cached.
     */
    public final GraphicsState2 getGraphicsState() {
        return this.renderer.state.graphics;
    }

    /**
     * The current draw state with mapping, colours, modes, clip, path and last point; it is
     * fetched through the painter on every call.
     */
    public final DrawState getDrawState() {
        return this.renderer.state.draw;
    }

    /**
     * Handles one record of type r. Inside each case the read calls follow the record's byte
     * layout, so their order must not change. Codes in the ignored list read nothing and report
     * nothing. Codes with no case at all are only logged by number.
     */
    public final void dispatchRecord(int r) {
        switch (r) {
            case 2:
                //EmfPolyBezier
                readPolyBezier(0);
                return;

            case 3:
                //EmfPolygon
                readPolygon(0);
                return;

            case 4:
                //EmfPolyline
                readPolyline(0);
                return;

            case 5:
                //EmfPolyBezierTo
                readPolyBezierTo(0);
                return;

            case 6:
                //EmfPolylineTo
                readPolylineTo(0);
                return;

            case 7:
                //EmfPolyPolyline
                readPolyPolyline(0);
                return;

            case 8:
                //EmfPolyPolygon
                readPolyPolygon(0);
                return;

            case 9:
                //EmfSetWindowExtEx
                getDrawState().mapping.setWindowExt(this.stream.readInt64());
                return;

            case 10:
                //EmfSetWindowOrgEx
                getDrawState().mapping.setWindowOrg(this.stream.readLongUnsigned());
                return;

            case 11:
                //EmfSetViewportExtEx
                getDrawState().mapping.setViewportExt(this.stream.readInt64());
                return;

            case 12:
                //EmfSetViewportOrgEx
                getDrawState().mapping.setViewportOrg(this.stream.readLongUnsigned());
                return;

            // These codes fall through to the end of the switch without reading or logging
            // anything, unlike the unsupported group below, which also marks the context failed.
            case 13:
            case 21:
            case 48:
            case 50:
            case 51:
            case 52:
            case 58:
            case 65:
            case 66:
            case 70:
            case 98:
            case 99:
            case 100:
            case 104:
            case 109:
            case 115:
            case 120:
            case 121:
            case 122:
                // ignored records
                break;

            case 15: {
                //EmfSetPixelV
                long pt = this.stream.readLongUnsigned();
                Color2 a = this.stream.readPoint();
                this.renderer.drawPoint(pt, a);
                break;
            }

            case 17:
                //EmfSetMapMode
                getDrawState().mapping.setMapMode(this.stream.readInt());
                return;

            case 18: {
                //EmfSetBkMode
                int i = this.stream.readInt();
                // Any value other than 2 is stored as 1, so 0 or 7 both become 1.
                if (i != 2) {
                    i = 1;
                }
                getDrawState().bkMode = i;
                return;
            }

            case 19:
                //EmfSetPolyFillMode
                getDrawState().polyFillMode = this.stream.readInt();
                return;

            case 20: {
                //EmfSetROP2
                long rop = this.stream.readInt() & 0xFFFFFFFFL;
                getDrawState().rasterOp = (int) rop;
                return;
            }

            case 22:
                //EmfSetTextAlign
                getDrawState().textAlign = this.stream.readInt();
                return;

            case 24:
                //EmfSetTextColor
                getDrawState().textColor = this.stream.readPoint();
                return;

            case 25: {
                //EmfSetBkColor
                Color2 c = this.stream.readPoint();
                getDrawState().bkColor = c;
                return;
            }

            case 26:
                //EmfOffsetClipRgn
                this.renderer.state.draw.offsetClipRegion(this.stream.readInt64());
                return;

            case 27:
                //EmfMoveToEx
                getDrawState().lastPoint = this.stream.readLongUnsigned();
                return;

            case 28: {
                //EmfSetMetaRgn
                EmfClip clip = this.renderer.state.draw.clip;
                // prevClip takes the clip path only when one of the two is null. So with prevClip
                // A and clipPath B both set, A is kept and B is dropped. clipPath is cleared in
                // every case.
                if (clip.prevClip == null || clip.clipPath == null) {
                    clip.prevClip = clip.clipPath;
                }
                clip.clipPath = null;
                return;
            }

            case 29:
                //EmfExcludeClipRect
                this.renderer.state.draw.excludeClipRect(this.stream.readBounds());
                return;

            case 30:
                //EmfIntersectClipRect
                this.renderer.state.draw.intersectClipRect(this.stream.readBounds());
                return;

            case 31:
                //EmfScaleViewportExtEx
                getDrawState().mapping.scaleViewportExt(this.stream.readScale());
                return;

            case 32: {
                //EmfScaleWindowExtEx
                MappingState mapping = getDrawState().mapping;
                // The scale is applied to the current window extent before the result is stored,
                // so the outcome depends on earlier SetWindowExtEx records.
                mapping.setWindowExt(this.stream.readScale().scale(mapping.windowExt));
                return;
            }

            case 33:
                //EmfSaveDC
                this.renderer.state.save();
                return;

            case 34:
                //EmfRestoreDC
                this.renderer.state.restore();
                return;

            case 35: {
                //EmfSetWorldTransform
                Matrix2 m = this.stream.readMatrix();
                // Goes through the same applyTransform as ModifyWorldTransform, but with a fixed
                // mode 4 instead of a mode read from the record.
                getDrawState().mapping.applyTransform(m, 4);
                return;
            }

            case 36: {
                //EmfModifyWorldTransform
                Matrix2 matrix = this.stream.readMatrix();
                int mode = this.stream.readInt();
                getDrawState().mapping.applyTransform(matrix, mode);
                return;
            }

            case 37: {
                //EmfSelectObject
                int objectIndex = this.stream.readInt();
                // Selects by object-table index; DrawState.selectObject decides what an index
                // resolves to.
                getDrawState().selectObject(objectIndex);
                return;
            }

            case 38: {
                //EmfCreatePen
                PenObject pen = new PenObject();
                EmfStreamReader reader = this.stream;
                // Read order matters: index, style, width, a discarded second width, then the
                // colour.
                pen.index = reader.readInt();
                pen.style = reader.readInt();
                // Any width below 1 becomes 1; for example 0 and -3 both give 1.
                pen.width = Math.max(reader.readInt(), 1);
                /*int widthY =*/ reader.readInt();
                pen.color = reader.readPoint();
                pen.normalize();
                getGraphicsState().addObject(pen);
                return;
            }

            case 39: {
                //EmfCreateBrushIndirect
                EmfStreamReader reader = this.stream;
                int index = reader.readInt();
                // The mask and cast keep the same bits. The hatch value is read even for styles
                // that ignore it, so the stream stays aligned for the next record.
                int style = (int) (reader.readInt() & 0xFFFFFFFFL);
                Color2 color = reader.readPoint();
                int hatch = reader.readInt();

                Brush brush;
                switch (style) {
                    case 0x00:
                        brush = new SolidBrush(color);
                        break;

                    case 0x01:
                        brush = new HollowBrush();
                        break;

                    case 0x02:
                        brush = new PatternBrush(hatch, color);
                        break;

                    // Style codes other than the three handled give a solid brush in
                    // Color2.FALLBACK instead of an error.
                    default:
                        brush = new SolidBrush(Color2.FALLBACK);
                        break;
                }
                brush.index = index;
                getGraphicsState().addObject(brush);
                return;
            }

            case 40: {
                //EmfDeleteObject
                int objectIndex = this.stream.readInt();
                // Removal is by the same index the create records store in the object.
                getGraphicsState().deleteObject(objectIndex);
                return;
            }

            // These records are named in the log through nameOf, and the painter context is marked
            // failed; none of their fields are read.
            case 41:
            case 53:
            case 78:
            case 79:
            case 80:
            case 116:
                this.renderer.context.logger.log(2, 3, "'{0}' record is not supported.", nameOf(r));
                this.renderer.context.failed = true;
                return;

            case 42: {
                //EmfEllipse
                Bounds bounds = this.stream.readBounds();
                // Copies the four fields into a new Bounds, so the painter receives its own
                // instance rather than the one the stream returned.
                Bounds b = new Bounds(
                        bounds.x,
                        bounds.y,
                        bounds.width,
                        bounds.height
                );
                this.renderer.drawEllipse(b);
                return;
            }

            case 43:
                //EmfRectangle
                this.renderer.drawRect(this.stream.readBounds());
                return;

            case 44: {
                //EmfRoundRect
                Bounds bounds = this.stream.readBounds();
                // The corner size arrives as one packed 64-bit value, read like the window and
                // viewport extents.
                long corner = this.stream.readInt64();
                this.renderer.drawRoundedRect(bounds, corner);
                return;
            }

            case 45: {
                //EmfArc
                Bounds bounds = this.stream.readBounds();
                long start = this.stream.readLongUnsigned();
                long end = this.stream.readLongUnsigned();
                // Arc, chord and pie share one layout (bounds, start point, end point) and differ
                // only in the painter method they call.
                this.renderer.drawRegion(bounds, start, end);
                return;
            }

            case 46: {
                //EmfChord
                Bounds bounds = this.stream.readBounds();
                long start = this.stream.readLongUnsigned();
                long end = this.stream.readLongUnsigned();
                this.renderer.fillRegion(bounds, start, end);
                return;
            }

            case 47: {
                //EmfPie
                Bounds bounds = this.stream.readBounds();
                long start = this.stream.readLongUnsigned();
                long end = this.stream.readLongUnsigned();
                this.renderer.strokeRegion(bounds, start, end);
                return;
            }

            case 49: {
                //EmfCreatePalette
                PaletteRecord paletteR = new PaletteRecord();
                EmfStreamReader reader = this.stream;
                paletteR.index = reader.readInt();
                /*int version =*/ reader.readShort();
                // The count is a signed 16-bit value: above 32767 it reads as negative, and the
                // array allocation below throws NegativeArraySizeException. Each entry is built
                // from one 32-bit value.
                short colorCount = reader.readShort();

                paletteR.entries = new PaletteEntry[colorCount];
                for (int i = 0; i < colorCount; ++i) {
                    paletteR.entries[i] = new PaletteEntry(reader.readInt());
                }
                // The palette goes into the same object table as pens and brushes, under the index
                // read first.
                getGraphicsState().addObject(paletteR);
                return;
            }

            case 54: {
                //EmfLineTo
                long pt = this.stream.readLongUnsigned();
                // Strokes from the current point to pt, then moves the current point to pt, so a
                // run of LineTo records draws connected segments.
                this.renderer.strokeLine(pt);
                getDrawState().lastPoint = pt;
                return;
            }

            case 55: {
                //EmfArcTo
                Bounds bounds = this.stream.readBounds();
                long start = this.stream.readLongUnsigned();
                long end = this.stream.readLongUnsigned();
                this.renderer.drawRegionBitmap(bounds, start, end);
                // After drawing, the current point becomes the arc's computed end. It is found
                // from the bounds, the two radial points and the current arc direction, then
                // packed back into the long form lastPoint uses.
                PointF2 endPoint = GraphicsUtils.arcEndPoint(bounds, start, end, this.renderer.state.draw.arcDirection());
                this.renderer.state.draw.lastPoint = endPoint.toPacked();
                return;
            }

            case 56:
                //EmfPolyDraw
                readPolyDraw(0);
                return;

            case 57:
                //EmfSetArcDirection
                getDrawState().arcDirection = this.stream.readInt();
                return;

            case 59: {
                //EmfBeginPath
                PathBuilder path = this.renderer.state.draw.path;
                path.currentPath = null;
                path.recording = true;
                path.path = new PaintFactory();
                path.figure = new PathFigure();
                return;
            }

            case 60: {
                //EmfEndPath
                PathBuilder path = this.renderer.state.draw.path;
                // The open figure is ended before the working path becomes currentPath. Recording
                // then stops and the working path is released, so later drawing is no longer
                // captured.
                path.endFigure();
                path.currentPath = path.path;
                path.recording = false;
                path.path = null;
                return;
            }

            case 61:
                //EmfCloseFigure
                this.renderer.state.draw.path.closeFigure();
                return;

            case 62:
                //EmfFillPath
                this.renderer.finishStroke();
                return;

            case 63:
                //EmfStrokeAndFillPath
                this.renderer.strokeAndFillPath();
                return;

            case 64:
                //EmfStrokePath
                this.renderer.flushPaint();
                return;

            case 67: {
                //EmfSelectClipPath
                int j = this.stream.readInt();
                this.renderer.emitGroup(j);
                return;
            }

            case 68: {
                //EmfAbortPath
                PathBuilder path = this.renderer.state.draw.path;
                // Unlike EndPath, both the working path and the finished path are discarded, so
                // nothing recorded since BeginPath can be painted.
                path.currentPath = null;
                path.recording = false;
                path.path = null;
                return;
            }

            case 71: {
                //EmfFillRgn
                this.stream.readBounds();
                this.stream.readInt();
                int brushIndex = this.stream.readInt();
                RegionData region = readRegion();
                // The region is filled with the indexed brush and given no frame.
                this.renderer.drawRegion(region, null, getDrawState().getBrush(brushIndex));
                return;
            }

            case 72: {
                //EmfFrameRgn
                this.stream.readBounds();
                this.stream.readInt();
                int brushIndex = this.stream.readInt();
                // Only the frame width is used; the height is read to keep alignment and then
                // dropped.
                int frameWidth = this.stream.readInt();
                /*int frameHeight =*/ this.stream.readInt();
                RegionFrame frame = new RegionFrame(getDrawState().getBrush(brushIndex), frameWidth);
                RegionData region = readRegion();
                this.renderer.drawRegion(region, frame, null);
                return;
            }

            case 73: {
                //EmfInvertRgn
                this.stream.readBounds();
                this.stream.readInt();
                RegionData region = readRegion();
                // Inversion is drawn as a one-unit frame in Color2.FALLBACK rather than by
                // changing existing pixels.
                this.renderer.drawRegion(region, new RegionFrame(Color2.FALLBACK, 1.0F), null);
                return;
            }

            case 74: {
                //EmfPaintRgn
                this.stream.readBounds();
                this.stream.readInt();
                RegionData region = readRegion();
                // Uses the currently selected brush, since this record carries no brush index.
                this.renderer.drawRegion(region, null, getDrawState().getCurrentBrush());
                return;
            }

            case 75: {
                //EmfExtSelectClipRgn
                int rgnDataSize = this.stream.readInt();
                int mode = this.stream.readInt();

                // A zero-size payload has no rectangles. Only mode 5 then clears both clip path
                // and clip region and refreshes the clip; any other mode leaves the clip as it
                // was.
                if (rgnDataSize == 0) {
                    if (mode == 5) {
                        //RGN_COPY
                        EmfClip clip = this.renderer.state.draw.clip;
                        clip.clipPath = null;
                        clip.clipRegion = null;
                        clip.update();
                    }
                } else {
                    int headerSize = this.stream.readInt();
                    int type = this.stream.readInt();
                    // 0x20 - header size in bytes, 0x01 - rectangle region data
                    if (headerSize == 0x20 && type == 1) {
                        int count = this.stream.readInt();
                        /*int rgnSize =*/ this.stream.readInt();
                        this.stream.readBounds();

                        // Starts from the empty shape and joins one RectShape per rectangle, so a
                        // count of zero combines an empty path. The loop compares count as an
                        // unsigned 32-bit number.
                        ClipShape path = EmptyPath.INSTANCE;
                        for (int j = 0; j < (count & 0xFFFFFFFFL); ++j) {
                            Bounds rect = this.stream.readBounds();
                            path = path.join(new RectShape(rect));
                        }
                        // The joined rectangles are merged into the current clip according to the
                        // mode read at the start of the record.
                        this.renderer.state.draw.clip.combine(path, mode);
                    }
                }
                return;
            }

            case 76:
                //EmfBitBlt
                readBitBlt(false);
                return;

            case 77:
                //EmfStretchBlt
                readBitBlt(true);
                return;

            case 81: {
                //EmfStretchDIBits
                this.stream.readBounds();
                // Unlike BitBlt, this layout stores the destination size after the raster
                // operation, so destWidth and destHeight are read last.
                int destX = this.stream.readInt();
                int destY = this.stream.readInt();
                int srcX = this.stream.readInt();
                int srcY = this.stream.readInt();
                int srcW = this.stream.readInt();
                int srcH = this.stream.readInt();
                /*int offBmiSrc =*/ this.stream.readInt();
                int cbBmiSrc = this.stream.readInt();
                /*int offBitsSrc =*/ this.stream.readInt();
                int cbBitsSrc = this.stream.readInt();
                /*int usageSrc =*/ this.stream.readInt();
                int rasterOperation = this.stream.readInt();
                int destWidth = this.stream.readInt();
                int destHeight = this.stream.readInt();

                // A newly constructed Matrix2 is passed because the record has no transform field;
                // applyRasterOp reads any bitmap bytes from the current stream position.
                applyRasterOp(new Bounds(srcX, srcY, srcW, srcH), new Bounds(destX, destY, destWidth, destHeight),
                        rasterOperation, new Matrix2(), cbBmiSrc, cbBitsSrc);
                return;
            }

            case 82: {
                //EmfExtCreateFontIndirect
                FontObject fontObj = new FontObject(true);
                EmfStreamReader reader = this.stream;
                fontObj.index = reader.readInt();
                fontObj.height = reader.readInt();
                fontObj.width = reader.readInt();
                fontObj.escapement = reader.readInt();
                /*int orientation =*/ reader.readInt();
                fontObj.weight = reader.readInt();
                fontObj.italic = reader.readBool();
                fontObj.underline = reader.readBool();
                fontObj.strikeOut = reader.readBool();
                // The charset byte is read unsigned before lookup, and the four single bytes after
                // it are read and dropped to reach the face name.
                fontObj.charSet = FontCharset.fromCode(reader.readByte() & 0xFF);
                reader.readByte();
                reader.readByte();
                reader.readByte();
                reader.readByte();
                // The face name is a fixed field of 32 units read with readString16, whatever the
                // name's actual length.
                fontObj.setFaceName(reader.readString16(32));
                getGraphicsState().addObject(fontObj);
                return;
            }

            case 83:
                //EmfExtTextOutA
                readExtTextOut(true);
                return;

            case 84:
                //EmfExtTextOutW
                readExtTextOut(false);
                return;

            case 85:
                //EmfPolyBezier16
                readPolyBezier(1);
                return;

            case 86:
                //EmfPolygon16
                readPolygon(1);
                return;

            case 87:
                //EmfPolyline16
                readPolyline(1);
                return;

            case 88:
                //EmfPolyBezierTo16
                readPolyBezierTo(1);
                return;

            case 89:
                //EmfPolylineTo16
                readPolylineTo(1);
                return;

            case 90:
                //EmfPolyPolyline16
                readPolyPolyline(1);
                return;

            case 91:
                //EmfPolyPolygon16
                readPolyPolygon(1);
                return;

            case 92:
                //EmfPolyDraw16
                readPolyDraw(1);
                return;

            case 93: {
                //EmfCreateMonoBrush
                EmfStreamReader reader = this.stream;
                // Offsets in this record count from its start, which the code takes as 8 bytes
                // before the current position.
                int recordStart = (int) reader.source.position() - 8;
                int index = reader.readInt();
                /*int usage =*/ reader.readInt();
                int offBmi = reader.readInt();
                /*int cbBmi =*/ reader.readInt();
                int offBits = reader.readInt();
                int cbBits = reader.readInt();
                // Seeks to the bitmap header first, so its bit depth can be checked before the
                // pixel bits are touched.
                reader.source.seek(offBmi + recordStart);

                DibHeader header = DibHeader.read(reader);
                Brush brush;
                // Only 1-bit bitmaps become pattern brushes. Any other depth gives a solid brush
                // in Color2.MONO_FALLBACK, and the bits are never read.
                if (header.bitCount != 1) {
                    brush = new SolidBrush(Color2.MONO_FALLBACK);
                    brush.index = index;
                } else {
                    // The two colours come from DibPatternBrush defaults, not from a colour table
                    // in the record, and decoding starts at recordStart plus offBits.
                    Color2[] palette = {DibPatternBrush.DEFAULT_COLOR_A, DibPatternBrush.DEFAULT_COLOR_B};
                    reader.source.seek(recordStart + offBits);
                    byte[] data = ByteUtil.decodePalettedBits(header, palette, reader, cbBits);
                    brush = new DibPatternBrush(data);
                    brush.index = index;
                }

                getGraphicsState().addObject(brush);
                return;
            }

            case 94: {
                //EmfCreateDIBPatternBrushPt
                EmfStreamReader reader = this.stream;
                int recordStart = (int) reader.source.position() - 8;
                int index = reader.readInt();
                /*int usage =*/ reader.readInt();
                int offBmi = reader.readInt();
                int cbBmi = reader.readInt();
                /*int offBits =*/ reader.readInt();
                int cbBits = reader.readInt();
                // readBytes is given both sizes and reads from offBmi onward; offBits is read but
                // never used for seeking.
                reader.source.seek(recordStart + offBmi);

                byte[] bytes = ByteUtil.readBytes(reader, cbBmi, cbBits);
                Brush brush = new DibPatternBrushPt(bytes);
                brush.index = index;
                getGraphicsState().addObject(brush);
                return;
            }

            case 95: {
                //EmfExtCreatePen
                PenObject pen = new PenObject();
                EmfStreamReader r2 = this.stream;
                pen.index = r2.readInt();
                /*int offBmi =*/ r2.readInt();
                int cbBmi = r2.readInt();
                /*int offBits =*/ r2.readInt();
                int cbBits = r2.readInt();
                pen.style = (int) (r2.readInt() & 0xFFFFFFFFL);
                pen.width = Math.max(r2.readInt(), 1);
                // Brush styles 0 and 2 carry a colour. Any other style carries a hatch value that
                // is read and dropped, leaving pen.color at its default.
                int brushStyle = (int) (r2.readInt() & 0xFFFFFFFFL);
                if (brushStyle != 0 && brushStyle != 2) {
                    /*int hatch =*/ r2.readInt();
                } else {
                    pen.color = r2.readPoint();
                }

                pen.styleEntryCount = r2.readInt();
                // Testing bit 2 gives styles 2, 3 and 6 brush type 2. Style 6 is then set to 3 by
                // the next test, so only 2 and 3 keep type 2.
                if ((brushStyle & 2) == 2) {
                    pen.brushType = 2;
                }
                pen.styleFlags = r2.readFlags();
                if (brushStyle == 0x6) {
                    pen.brushType = 3;
                    // For style 6 one more int is skipped, and the header and bitmap bytes are
                    // kept as the pen's data.
                    r2.readInt();
                    pen.data = ByteUtil.readBytes(r2, cbBmi, cbBits);
                }

                pen.normalize();
                pen.extended = true;
                getGraphicsState().addObject(pen);
                return;
            }

            case 96:
                //EmfPolyTextOutA
                readTextOut(true);
                return;

            case 97:
                //EmfPolyTextOutW
                readTextOut(false);
                return;

            case 108: {
                //EmfSmallTextOut
                long pt = this.stream.readLongUnsigned();
                int count = this.stream.readInt();
                // With a count of zero no further fields are read and nothing is drawn.
                if (count != 0) {
                    int flags = this.stream.readInt();
                    // Bit 0x100 means no rectangle follows, 0x10 selects glyph indices, 0x200
                    // selects one byte per character, and 0x80 selects right-to-left drawing.
                    boolean noRect = (flags & 0x100) != 0;
                    boolean glyphIndices = (flags & 0x10) != 0;
                    boolean smallChars = (flags & 0x200) != 0;
                    boolean rightToLeft = (flags & 0x80) != 0;
                    // After the flags come the graphics mode and two scales stored as raw float
                    // bits; the optional rectangle follows them.
                    int graphicsMode = this.stream.readInt();
                    float scaleX = Float.intBitsToFloat(this.stream.readInt());
                    float scaleY = Float.intBitsToFloat(this.stream.readInt());
                    // Without a rectangle the bounds stay a default Bounds, and flag bits 2 and 4
                    // still use it for the background fill and the clip.
                    Bounds bounds = new Bounds();
                    if (!noRect) {
                        bounds = this.stream.readBounds();
                    }
                    if ((flags & 2) != 0) {
                        this.renderer.fillRectSolid(bounds);
                    }
                    PaintFactory clip;
                    if ((flags & 4) != 0) {
                        clip = PaintFactory.fromRect(bounds);
                    } else {
                        clip = null;
                    }
                    EmfStreamReader reader = this.stream;
                    if (glyphIndices) {
                        int[] ids = reader.readIntArray(count);
                        // null is passed for the per-character advances because this record
                        // carries none.
                        this.renderer.drawGlyphIndices(pt, ids, null, graphicsMode, scaleX, scaleY, clip);
                    } else {
                        // smallChars picks 8-bit reading; otherwise count 16-bit units are read.
                        String text = smallChars ? reader.readString8(count) : reader.readString16(count);
                        this.renderer.drawString(pt, text, rightToLeft, null, graphicsMode, scaleX, scaleY, clip);
                    }
                }
                return;
            }

            case 114: {
                //EmfAlphaBlend
                this.stream.readBounds();
                int destX = this.stream.readInt();
                int destY = this.stream.readInt();
                int destWidth = this.stream.readInt();
                int destHeight = this.stream.readInt();
                /*byte blendOp =*/ this.stream.readByte();
                /*byte blendFlags =*/ this.stream.readByte();
                // Kept as a signed byte here; it is masked to 0–255 where the opacity is computed.
                byte constantAlpha = this.stream.readByte();
                // Masked so the format byte compares as an unsigned value against 1.
                int alphaFormat = this.stream.readByte() & 0xFF;
                int srcX = this.stream.readInt();
                int srcY = this.stream.readInt();
                Matrix2 mx = this.stream.readMatrix();
                /*Color2 bkColor =*/ this.stream.readPoint();
                /*int usage =*/ this.stream.readInt();
                /*int offBmi =*/ this.stream.readInt();
                int cbBmi = this.stream.readInt();
                /*int offBits =*/ this.stream.readInt();
                int cbBits = this.stream.readInt();
                int srcWidth = this.stream.readInt();
                int srcHeight = this.stream.readInt();

                Bounds srcBounds = new Bounds(srcX, srcY, srcWidth, srcHeight);
                Bounds dstBounds = new Bounds(destX, destY, destWidth, destHeight);

                EmfStreamReader reader = this.stream;
                BitmapImage img;

                // Format 1 is decoded here pixel by pixel; any other value passes the raw header
                // and bits bytes to BitmapImage for decoding.
                if (alphaFormat == 1) {
                    int headerStart = (int) reader.source.position();
                    DibHeader dibHeader = DibHeader.read(reader);

                    // only uncompressed 32-bit bitmaps with the expected data size are decoded
                    boolean decodable = false;
                    if (dibHeader.bitCount == 32) {
                        int compression = dibHeader.compression;
                        if (compression == 3 || compression == 0) {
                            // The expected size is |height| × width × 4 bytes. For example, width
                            // 10 and height -5 give 200, so cbBits must be exactly 200; a negative
                            // width fails the check.
                            long dataSize = Math.abs((long) dibHeader.height) * dibHeader.width * 4L;
                            decodable = dibHeader.width >= 0 && cbBits == dataSize;
                        }
                    }

                    if (!decodable) {
                        img = null;
                    } else {
                        // Pixel bits are read directly after the cbBmi header bytes, not from
                        // offBits.
                        reader.source.seek(headerStart + cbBmi);
                        // A positive height marks bottom-up storage; with 5 rows, file row y=0
                        // goes to image row 4.
                        boolean bottomUp = dibHeader.height > 0;
                        int rowCount = Math.abs(dibHeader.height);

                        img = new BitmapImage(dibHeader.width, rowCount, 96.0F, 96.0F);
                        PixelBuffer pixels = img.getPixels();

                        for (int y = 0; y < rowCount; ++y) {
                            for (int x = 0; x < dibHeader.width; ++x) {
                                byte blue = reader.readByte();
                                byte green = reader.readByte();
                                byte red = reader.readByte();
                                byte alpha = reader.readByte();
                                int alphaValue = alpha & 0xFF;

                                // undo premultiplied alpha
                                if (alphaValue > 0) {
                                    // Dividing by alpha/255 reverses the premultiplication, and
                                    // scaleByte clamps to 255. Zero alpha skips this, so there is
                                    // no division by zero and the channels stay as read.
                                    float scale = alphaValue / 255.0f;

                                    blue = scaleByte(blue, scale);
                                    green = scaleByte(green, scale);
                                    red = scaleByte(red, scale);
                                }

                                // Example: width 10, 5 bottom-up rows, y=0 and x=3 give index
                                // (5-0-1)*10+3 = 43.
                                int pixelIndex = (bottomUp ? rowCount - y - 1 : y) * dibHeader.width + x;
                                pixels.setPixel(pixelIndex, alpha, red, green, blue);
                            }
                        }
                        pixels.finish();
                    }
                } else {
                    // The bytes are read from the current position, using cbBmi and cbBits.
                    img = new BitmapImage(ByteUtil.readBytes(reader, cbBmi, cbBits));
                }

                // A format-1 bitmap that fails the checks above draws nothing and leaves the
                // record early.
                if (img == null) {
                    return;
                }

                try {
                    int opacity = constantAlpha & 0xFF;
                    // A constant alpha below 255 scales the alpha channel through cell (3,3) of a
                    // colour matrix; for example 128 gives about 0.502.
                    if (opacity != 255) {
                        ColorMatrix2 alphaAdjust = new ColorMatrix2(true);
                        alphaAdjust.setCell(3, 3, opacity / 255.0f);

                        ColorSettings params = new ColorSettings();
                        params.appendColorMatrix(alphaAdjust);

                        img.bitmap = MathUtil.applyColorSettings(img.bitmap, params);
                    }
                    // The image is encoded as PNG bytes for drawImage, and the nested finally
                    // blocks release the sink and then the image even when drawing throws.
                    ByteSink fs = new ByteSink(0);
                    try {
                        img.saveAsPng(fs);
                        this.renderer.drawImage(srcBounds, dstBounds, mx, fs.toBytes());
                    } finally {
                        fs.release();
                    }
                } finally {
                    img.release();
                }
                return;
            }

            case 118: {
                //EmfGradientFill
                this.stream.readBounds();
                int vertexCount = this.stream.readInt();
                int meshCount = this.stream.readInt();
                int mode = this.stream.readInt();
                // A negative count is rejected before any vertex is read, rather than being
                // treated as zero.
                if (vertexCount < 0) {
                    throw new IllegalStateException("Unexpected gradient vertex count.");
                }
                // vertices are collected as they are read, so storage follows the data actually present
                List<Long> pointList = new ArrayList<>();
                List<Color2> colorList = new ArrayList<>();
                for (int i = 0; i < vertexCount; ++i) {
                    pointList.add(this.stream.readLongUnsigned());
                    // Each 16-bit channel is divided by 256 to get 8 bits; for example 0xFF00
                    // gives 255 and 0x8000 gives 128. The alpha value is read and dropped, and
                    // every colour is built with 255 as its first argument.
                    int red = this.stream.readShort() & 0xFFFF;
                    int green = this.stream.readShort() & 0xFFFF;
                    int blue = 0xFFFF & this.stream.readShort();
                    /*int alpha =*/ this.stream.readShort();

                    colorList.add(new Color2(255, red / 256, green / 256, blue / 256));
                }
                // Copied into a primitive array, in read order, for the strategy's build call.
                long[] pts1 = new long[pointList.size()];
                for (int i = 0; i < pts1.length; ++i) {
                    pts1[i] = pointList.get(i);
                }
                Color2[] colors1 = colorList.toArray(new Color2[0]);
                GradientFill strategy;
                // Modes 0, 1 and 2 pick the horizontal, vertical or triangle strategy; any other
                // mode throws before the meshes are read.
                switch (mode) {
                    case 0:
                        strategy = new HorizontalGradientFill();
                        break;

                    case 1:
                        strategy = new VerticalGradientFill();
                        break;

                    case 2:
                        strategy = new TriangleGradientFill();
                        break;

                    default:
                        throw new IllegalStateException("Unexpected gradient fill mode.");
                }

                // The meshes follow the vertices in the stream, so they can only be read after
                // every vertex has been consumed.
                strategy.readMeshes(this.stream, meshCount);
                this.renderer.addOperation(strategy.build(pts1, colors1));
                return;
            }

            default:
                // Codes without a case are logged by number but, unlike the named unsupported
                // records, do not set failed.
                this.renderer.context.logger.log(2, 3, "Record with '{0}' type is not supported.", r);
                return;
        }
    }

    /**
     * Carries out one bit-block operation. Source operations read bitmap bytes from the current
     * stream position, sized by bmiSize and bitsSize. PATCOPY and the PATINVERT group call
     * fillRect on the destination and read no bitmap. The matrix x is used only when calling
     * drawImage.
     */
    public final void applyRasterOp(Bounds src, Bounds dst, int bitBltOp, Matrix2 x,
                                    int bmiSize, int bitsSize) {
        // A bitsSize of zero or less means no bitmap follows, and the source operations then
        // return without drawing.
        boolean hasBits = bitsSize > 0;

        switch (bitBltOp) {
            case 0x440328:
                // SRCERASE
            case 0x660046:
                // SRCINVERT
            case 0x8800C6:
                // SRCAND
            case 0xEE0086:
                // SRCPAINT
                if (hasBits) {
                    // In plusMode the operation code goes to drawScaledImage and the transform is
                    // not used.
                    if (plusMode) {
                        renderer.drawScaledImage(src, dst,
                                ByteUtil.readBytes(stream, bmiSize, bitsSize), bitBltOp);
                        return;
                    }
                    renderer.drawImage(src, dst, x, ByteUtil.readBytes(stream, bmiSize, bitsSize));
                    break;
                }
                return;

            case 0x5A0049:
                // PATINVERT
            case 0xA000C9:
                renderer.fillRect(dst);
                break;

            case 0xAA0029:
                // destination left unchanged
                return;

            case 0xCC0020:
                // SRCCOPY
                if (hasBits) {
                    renderer.drawImage(src, dst, x, ByteUtil.readBytes(stream, bmiSize, bitsSize));
                    return;
                }
                return;

            case 0xF00021:
                // PATCOPY
                renderer.fillRect(dst);
                return;

            // Operations not listed drop out of the switch into the logging below.
            default:
                break;
        }
        renderer.context.logger.log(2, 3, "{0} raster operation is not supported.", GraphicsUtils.rasterOpName(bitBltOp));
        renderer.context.failed = true;
    }

    /**
     * Serves both BitBlt and StretchBlt. They share the layout up to cbBitsSrc, and only
     * StretchBlt adds a source width and height at the end.
     */
    public final void readBitBlt(boolean stretch) {
        this.stream.readBounds();
        int xDest = this.stream.readInt();
        int yDest = this.stream.readInt();
        int cxDest = this.stream.readInt();
        int cyDest = this.stream.readInt();
        int rasterOperation = this.stream.readInt();
        int xSrc = this.stream.readInt();
        int ySrc = this.stream.readInt();
        Matrix2 transform = this.stream.readMatrix();
        /*Color2 bkColor =*/ this.stream.readPoint();
        /*int usageSrc =*/ this.stream.readInt();
        /*int offBmiSrc =*/ this.stream.readInt();
        int cbBmiSrc = this.stream.readInt();
        /*int offBitsSrc =*/ this.stream.readInt();
        int cbBitsSrc = this.stream.readInt();
        int cxSrc;
        int cySrc;
        if (stretch) {
            cxSrc = this.stream.readInt();
            cySrc = this.stream.readInt();
        } else {
            // A plain BitBlt copies at 1:1, so the source size is taken from the destination size.
            cxSrc = cxDest;
            cySrc = cyDest;
        }
        applyRasterOp(new Bounds(xSrc, ySrc, cxSrc, cySrc), new Bounds(xDest, yDest, cxDest, cyDest),
                rasterOperation, transform, cbBmiSrc, cbBitsSrc);
    }

    /**
     * Handles PolyTextOut: one shared header with graphics mode and scales, then count text
     * entries, each read by readTextRecord against the same record start.
     */
    public final void readTextOut(boolean flag) {
        // Offsets inside every entry count from the record start, taken as 8 bytes before the
        // current position.
        long position = this.stream.source.position() - 8L;
        this.stream.readBounds();
        int graphicsMode = this.stream.readInt();

        float scaleX = Float.intBitsToFloat(this.stream.readInt());
        float scaleY = Float.intBitsToFloat(this.stream.readInt());
        int count = this.stream.readInt();

        // A count of zero or below reads no entries and draws nothing.
        for (int i = 0; i < count; ++i) {
            readTextRecord(position, graphicsMode, scaleX, scaleY, flag);
        }
    }

    /**
     * Handles ExtTextOut, whose header is followed by exactly one text entry.
     */
    public final void readExtTextOut(boolean flag) {
        long position = this.stream.source.position() - 8L;
        this.stream.readBounds();
        // Java evaluates arguments left to right, so graphics mode, scaleX and scaleY are read in
        // file order.
        readTextRecord(position, this.stream.readInt(), Float.intBitsToFloat(this.stream.readInt()),
                Float.intBitsToFloat(this.stream.readInt()), flag);
    }

    /**
     * Reads one text entry: reference point, count, string offset, flags, rectangle and advance
     * offset. It then seeks out to the advances and the string, and finally back to just after the
     * fixed fields, so the next PolyTextOut entry starts in the right place.
     */
    public final void readTextRecord(long recordStart, int graphicsMode, float scaleX, float scaleY, boolean flag) {
        long pos = stream.readLongUnsigned();
        int count = stream.readInt();
        int offString = stream.readInt();
        int flags = stream.readInt();
        boolean glyphIndices = (flags & 0x10) != 0;
        // Text is read as 8-bit when flag bit 0x200 is set or the caller passes true.
        boolean ansi = (flags & 0x200) != 0 || flag;
        boolean rightToLeft = (flags & 0x80) != 0;
        Bounds bounds = stream.readBounds();

        // Bit 0x2 fills the rectangle with fillRectSolid before the text is drawn, and bit 0x4
        // turns the same rectangle into a clip.
        if ((flags & 0x2) != 0) {
            renderer.fillRectSolid(bounds);
        }

        PaintFactory clip = null;
        if ((flags & 0x4) != 0) {
            clip = PaintFactory.fromRect(bounds);
        }

        int offDx = stream.readInt();
        // Saved so the stream can return here after the seeks to the advances and the string.
        long next = stream.source.position();

        LongList list = null;
        // An advance offset of zero means no per-character advances, and list stays null.
        if (offDx != 0) {
            stream.source.seek(recordStart + offDx);
            list = new LongList();
            for (int i = 0; i < count; ++i) {
                int x = stream.readInt();
                int y = 0;
                // With bit 0x2000 set, each entry also has a vertical advance, which is stored
                // negated; otherwise y stays 0.
                if ((flags & 0x2000) != 0) {
                    y = -stream.readInt();
                }

                list.add(MathUtil.packPoint(x, y));
            }
        }
        stream.source.seek(recordStart + offString);

        // Glyph indices are drawn at once and skip the pair merge below.
        if (glyphIndices) {
            int[] ids = stream.readIntArray(count);
            stream.source.seek(next);
            renderer.drawGlyphIndices(pos, ids, list, graphicsMode, scaleX, scaleY, clip);
            return;
        }
        String text = ansi ? stream.readString8(count) : stream.readString16(count);
        stream.source.seek(next);

        // When the token at position i starts a pair, entries i and i+1 are summed and i+1 is
        // removed. So [a, b, c, d] with a pair starting at i=1 becomes [a, b+c, d].
        if (list != null) {
            int i = 0;

            // merge the advances of character pairs into a single entry
            for (TokenIterator enu = new TokenIterator(text);
                 enu.hasNext(); ++i) {
                if (TextChars.isPairStart(enu.next())) {
                    long l1 = list.get(i);
                    long l2 = list.get(i + 1);
                    // Both halves are summed: the x parts are read as float bits from the low 32
                    // bits, and the y parts through unpackY.
                    float dx = Float.intBitsToFloat((int) l1);
                    dx = Float.intBitsToFloat((int) l2) + dx;

                    float dy = MathUtil.unpackY(l1);
                    dy = MathUtil.unpackY(l2) + dy;

                    list.set(i, MathUtil.packPoint(dx, dy));
                    list.removeAt(i + 1);
                }
            }
        }

        // list may be null here, either because offDx was zero or because no advances were read.
        renderer.drawString(pos, text, rightToLeft, list, graphicsMode, scaleX, scaleY, clip);
    }

    /**
     * Reverses premultiplication of one channel by dividing by alpha/255 and clamping to 255. For
     * example, 100 with alpha 128 gives 199, and 200 with alpha 64 gives 255. Callers pass m0
     * above zero.
     */
    public static byte scaleByte(byte red, float m0) {
        return (byte) (Math.min((int) ((red & 0xFF) / m0), 0xFF));
    }

    /**
     * Releases the painter once; a second call finds the field null and does nothing.
     */
    @Override
    public final void dispose() {
        CanvasPainter painter = this.renderer;
        if (painter != null) {
            painter.dispose();
            this.renderer = null;
        }
    }

    /**
     * Skips the bounds, reads the grouped points in 16- or 32-bit form and passes every group to
     * drawMultiPaths.
     */
    public final void readPolyPolygon(int flag) {
        stream.readBounds();
        long[][] pts = is16Bit(flag)
                ? stream.readLongGroups16()
                : stream.readLongGroups32();
        renderer.drawMultiPaths(pts);
    }

    public final void readPolygon(int flag) {
        this.stream.readBounds();
        long[] pts = is16Bit(flag)
                ? this.stream.readLongs16()
                : this.stream.readLongs32();
        this.renderer.drawPolygon(pts);
    }

    public final void readPolyPolyline(int flag) {
        this.stream.readBounds();
        long[][] pts = is16Bit(flag)
                ? this.stream.readLongGroups16()
                : this.stream.readLongGroups32();
        this.renderer.strokeMultiPaths(pts);
    }

    /**
     * Drawing continues from the current point, and afterwards the last point read becomes the
     * current point. An empty list returns without changing it.
     */
    public final void readPolyBezierTo(int flag) {
        this.stream.readBounds();
        long[] pts = is16Bit(flag)
                ? this.stream.readLongs16()
                : this.stream.readLongs32();
        if (pts.length == 0) {
            return;
        }
        this.renderer.polyBezierTo(pts);
        this.renderer.state.draw.lastPoint = pts[pts.length - 1];
    }

    /**
     * Unlike the -To variants, a polyline leaves the current point untouched.
     */
    public final void readPolyline(int i) {
        this.stream.readBounds();
        long[] pts = is16Bit(i)
                ? this.stream.readLongs16()
                : this.stream.readLongs32();
        if (pts.length <= 0) {
            return;
        }
        this.renderer.drawPolyline(pts);
    }

    public final void readPolylineTo(int i) {
        this.stream.readBounds();
        long[] pts = is16Bit(i)
                ? this.stream.readLongs16()
                : this.stream.readLongs32();
        if (pts.length == 0) {
            return;
        }
        this.renderer.addLinePoints(pts);
        this.renderer.state.draw.lastPoint = pts[pts.length - 1];
    }

    /**
     * The points go to fillPaths; an empty list draws nothing.
     */
    public final void readPolyBezier(int i) {
        this.stream.readBounds();
        long[] pts = is16Bit(i)
                ? this.stream.readLongs16()
                : this.stream.readLongs32();

        if (pts.length == 0) {
            return;
        }
        this.renderer.fillPaths(pts);
    }

    /**
     * Reads all count points first, then count type bytes, then walks the two together. Bits 0x6
     * choose the action, bit 0x1 closes the figure, and a type whose 0x6 bits are zero is skipped.
     */
    public final void readPolyDraw(int r) {
        this.stream.readBounds();
        int count = this.stream.readInt();

        // The point count comes from the record and is passed to the array reader.
        long[] pts = is16Bit(r)
                ? this.stream.readLongArray16(count)
                : this.stream.readLongArray32(count);

        EmfStreamReader reader = this.stream;
        int[] types = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each type byte is masked so values above 127 stay positive.
            types[i] = reader.readByte() & 0xFF;
        }
        for (int i = 0; i < count; ++i) {
            switch (types[i] & 0x6) {
                case 0x6:
                    // move to
                    getDrawState().lastPoint = pts[i];
                    break;

                case 0x2:
                    // line to
                    this.renderer.strokeLine(pts[i]);
                    getDrawState().lastPoint = pts[i];
                    // The close bit is checked only after the segment has been drawn and the
                    // current point moved.
                    if ((types[i] & 0x1) == 0x1) {
                        getDrawState().path.closeFigure();
                    }
                    break;

                case 0x4:
                    // bezier to, three points
                    if (i + 2 >= count || i + 2 >= pts.length) {
                        return;
                    }
                    this.renderer.polyBezierTo(new long[]{
                            pts[i], pts[++i], pts[++i]});
                    // i now points at the third point, so both the current point and the close bit
                    // come from it. Example: types [6,4,4,5] move to point 0, draw one curve
                    // through points 1–3, and close because 5 has bit 0x1.
                    getDrawState().lastPoint = pts[i];
                    if ((types[i] & 0x1) == 0x1) {
                        getDrawState().path.closeFigure();
                    }
                    break;
            }
        }
    }

    /**
     * Only 1 selects 16-bit coordinates; any other value, 0 included, reads 32-bit ones.
     */
    public static boolean is16Bit(int i) {
        return i == 1;
    }

    /**
     * Maps a type code to its record name for log messages; codes outside the table give an empty
     * name.
     */
    private static String nameOf(int type) {
        String name;
        switch (type) {
            case 0:
                name = "None";
                break;
            case 1:
                name = "EmfHeader";
                break;
            case 2:
                name = "EmfPolyBezier";
                break;
            case 3:
                name = "EmfPolygon";
                break;
            case 4:
                name = "EmfPolyline";
                break;
            case 5:
                name = "EmfPolyBezierTo";
                break;
            case 6:
                name = "EmfPolylineTo";
                break;
            case 7:
                name = "EmfPolyPolyline";
                break;
            case 8:
                name = "EmfPolyPolygon";
                break;
            case 9:
                name = "EmfSetWindowExtEx";
                break;
            case 10:
                name = "EmfSetWindowOrgEx";
                break;
            case 11:
                name = "EmfSetViewportExtEx";
                break;
            case 12:
                name = "EmfSetViewportOrgEx";
                break;
            case 13:
                name = "EmfSetBrushOrgEx";
                break;
            case 14:
                name = "EmfEOF";
                break;
            case 15:
                name = "EmfSetPixelV";
                break;
            case 16:
                name = "EmfSetMapperFlags";
                break;
            case 17:
                name = "EmfSetMapMode";
                break;
            case 18:
                name = "EmfSetBkMode";
                break;
            case 19:
                name = "EmfSetPolyFillMode";
                break;
            case 20:
                name = "EmfSetROP2";
                break;
            case 21:
                name = "EmfSetStretchBltMode";
                break;
            case 22:
                name = "EmfSetTextAlign";
                break;
            case 23:
                name = "EmfSetColorAdjustment";
                break;
            case 24:
                name = "EmfSetTextColor";
                break;
            case 25:
                name = "EmfSetBkColor";
                break;
            case 26:
                name = "EmfOffsetClipRgn";
                break;
            case 27:
                name = "EmfMoveToEx";
                break;
            case 28:
                name = "EmfSetMetaRgn";
                break;
            case 29:
                name = "EmfExcludeClipRect";
                break;
            case 30:
                name = "EmfIntersectClipRect";
                break;
            case 31:
                name = "EmfScaleViewportExtEx";
                break;
            case 32:
                name = "EmfScaleWindowExtEx";
                break;
            case 33:
                name = "EmfSaveDC";
                break;
            case 34:
                name = "EmfRestoreDC";
                break;
            case 35:
                name = "EmfSetWorldTransform";
                break;
            case 36:
                name = "EmfModifyWorldTransform";
                break;
            case 37:
                name = "EmfSelectObject";
                break;
            case 38:
                name = "EmfCreatePen";
                break;
            case 39:
                name = "EmfCreateBrushIndirect";
                break;
            case 40:
                name = "EmfDeleteObject";
                break;
            case 41:
                name = "EmfAngleArc";
                break;
            case 42:
                name = "EmfEllipse";
                break;
            case 43:
                name = "EmfRectangle";
                break;
            case 44:
                name = "EmfRoundRect";
                break;
            case 45:
                name = "EmfArc";
                break;
            case 46:
                name = "EmfChord";
                break;
            case 47:
                name = "EmfPie";
                break;
            case 48:
                name = "EmfSelectPalette";
                break;
            case 49:
                name = "EmfCreatePalette";
                break;
            case 50:
                name = "EmfSetPaletteEntries";
                break;
            case 51:
                name = "EmfResizePalette";
                break;
            case 52:
                name = "EmfRealizePalette";
                break;
            case 53:
                name = "EmfExtFloodFill";
                break;
            case 54:
                name = "EmfLineTo";
                break;
            case 55:
                name = "EmfArcTo";
                break;
            case 56:
                name = "EmfPolyDraw";
                break;
            case 57:
                name = "EmfSetArcDirection";
                break;
            case 58:
                name = "EmfSetMiterLimit";
                break;
            case 59:
                name = "EmfBeginPath";
                break;
            case 60:
                name = "EmfEndPath";
                break;
            case 61:
                name = "EmfCloseFigure";
                break;
            case 62:
                name = "EmfFillPath";
                break;
            case 63:
                name = "EmfStrokeAndFillPath";
                break;
            case 64:
                name = "EmfStrokePath";
                break;
            case 65:
                name = "EmfFlattenPath";
                break;
            case 66:
                name = "EmfWidenPath";
                break;
            case 67:
                name = "EmfSelectClipPath";
                break;
            case 68:
                name = "EmfAbortPath";
                break;
            case 69:
                name = "EmfReserved_069";
                break;
            case 70:
                name = "EmfGdiComment";
                break;
            case 71:
                name = "EmfFillRgn";
                break;
            case 72:
                name = "EmfFrameRgn";
                break;
            case 73:
                name = "EmfInvertRgn";
                break;
            case 74:
                name = "EmfPaintRgn";
                break;
            case 75:
                name = "EmfExtSelectClipRgn";
                break;
            case 76:
                name = "EmfBitBlt";
                break;
            case 77:
                name = "EmfStretchBlt";
                break;
            case 78:
                name = "EmfMaskBlt";
                break;
            case 79:
                name = "EmfPlgBlt";
                break;
            case 80:
                name = "EmfSetDIBitsToDevice";
                break;
            case 81:
                name = "EmfStretchDIBits";
                break;
            case 82:
                name = "EmfExtCreateFontIndirect";
                break;
            case 83:
                name = "EmfExtTextOutA";
                break;
            case 84:
                name = "EmfExtTextOutW";
                break;
            case 85:
                name = "EmfPolyBezier16";
                break;
            case 86:
                name = "EmfPolygon16";
                break;
            case 87:
                name = "EmfPolyline16";
                break;
            case 88:
                name = "EmfPolyBezierTo16";
                break;
            case 89:
                name = "EmfPolylineTo16";
                break;
            case 90:
                name = "EmfPolyPolyline16";
                break;
            case 91:
                name = "EmfPolyPolygon16";
                break;
            case 92:
                name = "EmfPolyDraw16";
                break;
            case 93:
                name = "EmfCreateMonoBrush";
                break;
            case 94:
                name = "EmfCreateDIBPatternBrushPt";
                break;
            case 95:
                name = "EmfExtCreatePen";
                break;
            case 96:
                name = "EmfPolyTextOutA";
                break;
            case 97:
                name = "EmfPolyTextOutW";
                break;
            case 98:
                name = "EmfSetICMMode";
                break;
            case 99:
                name = "EmfCreateColorSpace";
                break;
            case 100:
                name = "EmfSetColorSpace";
                break;
            case 101:
                name = "EmfDeleteColorSpace";
                break;
            case 102:
                name = "EmfGLSRecord";
                break;
            case 103:
                name = "EmfGLSBoundedRecord";
                break;
            case 104:
                name = "EmfPixelFormat";
                break;
            case 105:
                name = "EmfDrawEscape";
                break;
            case 106:
                name = "EmfExtEscape";
                break;
            case 107:
                name = "EmfStartDoc";
                break;
            case 108:
                name = "EmfSmallTextOut";
                break;
            case 109:
                name = "EmfForceUFIMapping";
                break;
            case 110:
                name = "EmfNamedEscape";
                break;
            case 111:
                name = "EmfColorCorrectPalette";
                break;
            case 112:
                name = "EmfSetICMProfileA";
                break;
            case 113:
                name = "EmfSetICMProfileW";
                break;
            case 114:
                name = "EmfAlphaBlend";
                break;
            case 115:
                name = "EmfSetLayout";
                break;
            case 116:
                name = "EmfTransparentBlt";
                break;
            case 117:
                name = "EmfReserved_117";
                break;
            case 118:
                name = "EmfGradientFill";
                break;
            case 119:
                name = "EmfSetLinkedUFIs";
                break;
            case 120:
                name = "EmfSetTextJustification";
                break;
            case 121:
                name = "EmfColorMatchToTargetW";
                break;
            case 122:
                name = "EmfCreateColorSpaceW";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}
