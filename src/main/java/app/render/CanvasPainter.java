/*
 * Turns drawing-record calls into scene nodes. Each shape becomes a path. If state.path.recording
 * is set, the path is appended to the path being built; otherwise it is painted at once with a pen
 * and brush resolved from the draw state. Painting goes through paintPath and emitPath, which
 * attach stroke style, fill style and fill rule before handing a PathNode to the render context. A
 * recorded path is later emitted by strokeAndFillPath, flushPaint or finishStroke, or merged into
 * the clip by emitGroup. Text is laid out into runs wrapped in transform and clip groups, and
 * raster-op images are composited against an offscreen rendering of what is already drawn.
 */
package app.render;

import app.document.GlyphCluster;
import app.document.Rectangle16;
import java.util.ArrayList;

public final class CanvasPainter
extends RecordRenderer {
    public CanvasPainter(Document2 document, boolean flag, SessionState session) {
        super(document, flag, session);
    }

    @Override
    public final void fillRect(Bounds bounds) {
        // Fill only: no pen is resolved, and the current brush alone paints the rectangle.
        this.paintPath(PaintFactory.fromRect(bounds), false, true, false);
    }

    @Override
    public final void fillRectSolid(Bounds bounds) {
        // Same rectangle, but solidFill replaces a present brush with the background colour, so
        // nothing is painted when there is no current brush.
        this.paintPath(PaintFactory.fromRect(bounds), false, true, true);
    }

    @Override
    public final void drawRect(Bounds bounds) {
        // Goes through drawPath, so while a path is being recorded the rectangle joins it instead
        // of being painted.
        this.drawPath(PaintFactory.fromRect(bounds), true);
    }

    @Override
    public final void drawPolygon(long[] points) {
        // An empty point array draws nothing; the other point-based methods below use the same
        // guard.
        if (points.length == 0) {
            return;
        }
        // Outside recording this is stroked and filled; drawPolyline builds the same kind of path
        // with false and only strokes it.
        this.drawPath(GraphicsUtils.createPolygonPath(points, true), true);
    }

    @Override
    public final void fillPaths(long[] points) {
        if (points.length == 0) {
            return;
        }
        // drawPath gets fill false here, so outside recording the path is only stroked with the
        // resolved pen.
        this.drawPath(GraphicsUtils.createPath(points), false);
    }

    @Override
    public final void polyBezierTo(long[] points) {
        if (points.length == 0) {
            return;
        }
        long[] withStart = this.prepend(points);
        PathBuilder path = this.context.state.path;
        // While recording, the points become Bezier control points, the path moves to the first
        // one, and the curve is appended without painting anything.
        if (path.recording) {
            long[] bezier = path.toBezierPoints(withStart);
            path.moveTo(bezier[0]);
            path.saveCount.addBezier(new LongList(bezier, false));
            return;
        }
        if (withStart.length != 0) {
            this.drawPath(GraphicsUtils.createPath(withStart), false);
        }
    }

    @Override
    public final void drawPolyline(long[] points) {
        if (points.length == 0) {
            return;
        }
        this.drawPath(GraphicsUtils.createPolygonPath(points, false), false);
    }

    @Override
    public final void fillRegion(Bounds bounds, long start, long end) {
        if (bounds.isEmpty() == false) {
            this.drawPath(GraphicsUtils.createChordShape(bounds, start, end), true);
        }
    }

    @Override
    public final void strokeRegion(Bounds bounds, long start, long end) {
        if (bounds.isEmpty() == false) {
            this.drawPath(GraphicsUtils.createArcShape(bounds, start, end), true);
        }
    }

    @Override
    public final void drawRoundedRect(Bounds bounds, long corner) {
        if (bounds.isEmpty() == false) {
            this.drawPath(GraphicsUtils.createRoundedRect(bounds, corner), true);
        }
    }

    /** The ellipse inscribed in bounds, stroked and filled. */
    public final void drawEllipse(Bounds bounds) {
        if (bounds.isEmpty() == false) {
            this.drawPath(GraphicsUtils.createEllipse(bounds), true);
        }
    }

    /** Lines from the current position through the points; while recording they join the path. */
    public final void addLinePoints(long[] points) {
        // Nothing happens for no points, so the current position is not prepended to an empty
        // list.
        if (points.length == 0) {
            return;
        }
        long[] withStart = this.prepend(points);
        PathBuilder path = this.context.state.path;
        if (path.recording) {
            path.addLines(withStart);
            return;
        }
        this.drawPath(GraphicsUtils.createPolygonPath(withStart, false), false);
    }

    /**
     * Paints a region, the union of its rectangles: with a frame its outline is stroked in the
     * frame's colour (or its brush's) and width, otherwise it is filled with the brush.
     */
    public final void drawRegion(RegionData region, RegionFrame frame, Brush brush) {
        // Each rectangle becomes its own subpath of one combined path, so the whole region is
        // emitted as a single node.
        PaintFactory path = new PaintFactory();
        for (int i = 0; i < region.rects.size; i++) {
            path.subpaths.addAll(PaintFactory.fromRect(region.rects.items[i]).subpaths);
        }
        if (path.subpaths.isEmpty()) {
            return;
        }
        // A frame means outline only: the brush argument is ignored, and if neither the frame
        // colour nor the frame brush yields a colour nothing is drawn.
        if (frame != null) {
            Color2 color = frame.color != null ? frame.color : colorOf(frame.brush);
            if (color != null) {
                this.emitPath(path, new ImagePaint(color, frame.width), null);
            }
            return;
        }
        // A hollow brush yields no fill; emitPath would also skip a node with neither pen nor
        // brush.
        FillStyle fill = fillOf(brush);
        if (fill != null) {
            this.emitPath(path, null, fill);
        }
    }

    /** The colour a brush paints lines with; the hollow brush has none. */
    public static Color2 colorOf(Brush brush) {
        if (brush instanceof SolidBrush) {
            return ((SolidBrush) brush).color;
        }
        if (brush instanceof PatternBrush) {
            return ((PatternBrush) brush).color;
        }
        return null;
    }

    /** The fill a brush paints areas with: a colour, or its hatch as an 8x8 tile; the hollow brush has none. */
    public static FillStyle fillOf(Brush brush) {
        if (brush instanceof SolidBrush) {
            return new TokenReader(((SolidBrush) brush).color);
        }
        if (brush instanceof PatternBrush) {
            PatternBrush hatch = (PatternBrush) brush;
            // A new tile is made on every call; each set hatch bit gets the brush colour and every
            // other pixel is 0, which is fully transparent.
            android.graphics.Bitmap tile = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            int argb = hatch.color.toArgb();
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    tile.setPixel(x, y, hatch.isSet(x, y) ? argb : 0);
                }
            }
            return new PatternFillStyle(tile, MathUtil.packFloats(8f, 8f));
        }
        return null;
    }

    @Override
    public final void drawMultiPaths(long[][] paths) {
        if (paths.length == 0) {
            return;
        }
        // All point lists go into one path that is stroked and filled; strokeMultiPaths builds it
        // with false and only strokes it.
        this.drawPath(GraphicsUtils.buildPathsFromPoints(paths, true), true);
    }

    @Override
    public final void drawImageBytes(Bounds clipBounds, Bounds imageBounds, byte[] data) {
        // An identity matrix leaves the image's own coordinates unchanged inside drawImage's inner
        // group.
        this.drawImage(clipBounds, imageBounds, new Matrix2(), data);
    }

    @Override
    public final void strokeMultiPaths(long[][] paths) {
        if (paths.length == 0) {
            return;
        }
        this.drawPath(GraphicsUtils.buildPathsFromPoints(paths, false), false);
    }

    @Override
    public final void addOperation(Builder group) {
        // The group is emitted directly and bypasses the path recorder.
        this.context.emit(group);
    }

    /** Returns the rectangle with negative width or height flipped to positive extents. */
    public static Bounds normalize(Bounds bounds) {
        // Example: x 10 with width -4 gives x 6 and width 4; the covered span from 6 to 10 stays
        // the same.
        float x = bounds.x;
        float width = bounds.width;
        if (width < 0.0f) {
            x+=width;
            width = - width;
        }
        float y = bounds.y;
        float height = bounds.height;
        if (height < 0.0f) {
            y+=height;
            height = - height;
        }
        return new Bounds(x, y, width, height);
    }

    @Override
    public final void queueIds(long[] points) {
        if (points.length == 0) {
            return;
        }
        // With the current position prepended, this behaves like addLinePoints: the points are
        // recorded as lines, or otherwise stroked as an open polyline.
        points = this.prepend(points);
        PathBuilder path = this.context.state.path;
        if (path.recording) {
            path.addLines(points);
            return;
        }
        this.drawPolyline(points);
    }

    @Override
    public final void clipToRect(Bounds bounds) {
        // The rectangle is normalized first, so the emptiness test and the drawn rectangle both
        // use positive extents.
        bounds = MathUtils.normalized(bounds);
        if (bounds.isEmpty()) {
            return;
        }
        this.drawPath(PaintFactory.fromRect(bounds), true);
    }

    @Override
    public final void emitGroup(int mode) {
        // Without a path under construction there is nothing to combine into the clip.
        if (this.context.state.path.currentPath == null) {
            return;
        }
        this.context.state.path.closeFigure();
        DrawState state = this.context.state;
        // The fill rule comes from the polygon fill mode at the moment of combining, not from when
        // the path was recorded.
        state.path.currentPath.fillRule = GraphicsUtils.toGdiFillMode(state.polyFillMode);
        DrawState current = this.context.state;
        PaintFactory path = current.path.currentPath;
        OperationGroup group = new OperationGroup(path);
        // The closed path is merged into the current clip using mode, and is then cleared so the
        // next recording starts fresh.
        current.clip.combine(group, mode);
        this.context.state.path.currentPath = null;
    }

    @Override
    public final void drawPoint(long point, Color2 color) {
        // The point is mapped by the world transform before the square is built around it.
        point = this.context.state.mapping.worldTransform.transformPoint(point);
        // This builds a 0.02 by 0.02 square centred on the point; for a mapped point (5, 5) it
        // spans 4.99 to 5.01 on both axes.
        PathNode node = PathNode.fromRect(new Bounds(Float.intBitsToFloat((int)point) - 0.01f, MathUtil.y(point) - 0.01f, 0.02f, 0.02f));
        node.fillStyle = new TokenReader(color);
        this.context.add(node);
    }

    @Override
    public final void drawString(long position, String text, boolean glyphIndexed, LongList spacing, int escapement, float scaleX, float scaleY, PaintFactory clip) {
        // Supplying per-glyph spacing turns off the aspect-ratio stretch in drawText.
        this.drawText(position, GlyphRunBuilder.fromText(text, glyphIndexed, spacing, this.context), escapement, scaleX, scaleY, clip, spacing != null);
    }

    @Override
    public final void drawGlyphIndices(long position, int[] codes, LongList spacing, int escapement, float scaleX, float scaleY, PaintFactory clip) {
        this.drawText(position, GlyphRunBuilder.fromCodes(codes, spacing, this.context), escapement, scaleX, scaleY, clip, spacing != null);
    }

    @Override
    public final void drawRegionBitmap(Bounds bounds, long start, long end) {
        if (bounds.isEmpty()) {
            return;
        }
        // The sweep follows the draw state's arc direction.
        ArcSegment arc = GraphicsUtils.computeArc(bounds, start, end, this.context.state.arcDirection());
        Subpath figure = new Subpath();
        figure.addSegment(arc);
        // While recording, a line from the current position to the arc's start point is added first.
        // The arc figure is then mapped by the world transform and appended.
        if (this.context.state.path.recording) {
            DrawState state = this.context.state;
            state.path.addLines(new long[]{state.lastPoint, figure.getStartPoint()});
            PathBuilder path = this.context.state.path;
            figure.transform(state.mapping.worldTransform);
            path.moveTo(figure.getStartPoint());
            path.saveCount.append(figure);
            return;
        }
        // Outside recording, a line is stroked from the current position to the arc's start, and
        // then the arc itself is stroked by the bounds-based drawRegion.
        this.strokeLine(figure.getStartPoint());
        this.drawRegion(bounds, start, end);
    }

    @Override
    public final void strokeLine(long point) {
        DrawState state = this.context.state;
        PathBuilder path = state.path;
        // While recording only the segment is stored; lastPoint is not changed here.
        if (path.recording) {
            path.addLines(new long[]{state.lastPoint, point});
            return;
        }
        // Stroke only: fill is off, so the brush never affects a line.
        this.paintPath(PaintFactory.fromPoints(state.lastPoint, point), true, false, false);
    }

    @Override
    public final void drawRegion(Bounds bounds, long start, long end) {
        if (bounds.isEmpty()) {
            return;
        }
        int direction = this.context.state.arcDirection();
        PaintFactory path = new PaintFactory();
        Subpath figure = new Subpath();
        MathUtil.add(path.subpaths, figure);
        figure.addSegment(GraphicsUtils.computeArc(bounds, start, end, direction));
        // A single open arc figure, stroked but never filled.
        this.drawPath(path, false);
    }

    @Override
    public final void drawGlyphRun(PixelState pixels, ImagePaint pen, FillStyle brush) {
        PaintFactory path = new PaintFactory();
        // Each contour of the pixel style becomes one subpath; if both pen and brush are null,
        // emitPath discards the result.
        for (int index = 0; index < pixels.style.count; ++index) {
            MathUtil.add(path.subpaths, Subpath.fromContour(pixels.style.get(index)));
        }
        this.emitPath(path, pen, brush);
    }

    public final void drawText(long position, GlyphRunBuilder builder, int escapement, float scaleX, float scaleY, PaintFactory clip, boolean hasSpacing) {
        GlyphRunBuilder run = builder;
        // A zero scale would collapse the text, so it is treated as 1.
        if (MathUtils.isZero(scaleX)) {
            scaleX = 1.0f;
        }
        if (MathUtils.isZero(scaleY)) {
            scaleY = 1.0f;
        }
        if (hasSpacing == false && this.context.state.font.stretchable()) {
            // Example: scaleX 2 and scaleY 1 give ratio 0.5, which is outside the 0.05 tolerance,
            // so every glyph advance is halved.
            float ratio = Math.abs(scaleY / scaleX);
            // stretch glyph advances when the aspect ratio is noticeably non-uniform
            if (MathUtils.nearlyEqual(ratio, 1.0f, 0.05f) == false) {
                ArrayList<GlyphSpan> spans = new ArrayList<GlyphSpan>(builder.run.spans.size());
                for (GlyphSpan span : builder.run.spans) {
                    GlyphCluster[] clusters = new GlyphCluster[span.clusters.length];
                    for (int clusterIndex = 0; clusterIndex < span.clusters.length; ++clusterIndex) {
                        GlyphCluster cluster = span.clusters[clusterIndex];
                        Rectangle16[] glyphs = new Rectangle16[cluster.glyphs.length];
                        for (int glyphIndex = 0; glyphIndex < cluster.glyphs.length; ++glyphIndex) {
                            Rectangle16 glyph = cluster.glyphs[glyphIndex];
                            FontInstance font = span.font;
                            // The glyph advance is converted from font units to size units and
                            // multiplied by ratio; the design-unit value is then derived back from
                            // the scaled width.
                            float width = glyph.scale(font.typeface.unitsPerEm, font.size) * ratio;
                            glyphs[glyphIndex] = new ScaledGlyph(glyph.x, width, (short)span.font.toDesignUnits(width));
                        }
                        clusters[clusterIndex] = new GlyphCluster(cluster.codes, glyphs);
                    }
                    spans.add(new GlyphSpan(span.font, clusters, span.offset));
                }
                GlyphLine line = builder.run;
                GlyphLine scaled = new GlyphLine(line.text, line.face, line.rightToLeft, line.glyphIndexed, false, spans);
                run = new GlyphRunBuilder();
                run.run = scaled;
                // Only the widths of bounds and extent, held in the low 32 bits, are scaled; the
                // heights are kept.
                run.bounds = MathUtil.size(Float.intBitsToFloat((int)builder.bounds) * ratio, MathUtil.height(builder.bounds));
                run.extent = MathUtil.size(Float.intBitsToFloat((int)builder.extent) * ratio, MathUtil.height(builder.extent));
            }
        }
        DrawState state = this.context.state;
        // With the low alignment bit set, text starts at the current position, which then advances
        // by the run's bounds, so consecutive calls continue along the line.
        if ((state.textAlign & 1) != 0) {
            position = state.lastPoint;
            state.lastPoint = GraphicsUtils.advancePosition(position, run.bounds);
        }
        Matrix2 transform = state.textTransform(position, run.extent, escapement, scaleX, scaleY);
        // While recording, text becomes glyph outlines added to the path instead of text nodes;
        // runs whose first code point has no outline are skipped.
        if (state.path.recording) {
            GlyphOutliner outliner = new GlyphOutliner(state.fontMetrics(), run.run.face, false, false, Defaults.OPTIONS);
            for (TextRun textRun : this.layoutGlyphs(run.run, escapement, scaleX, scaleY)) {
                PathNode outline = outliner.outline(ImageCodec.codePointAt(textRun.displayText, 0));
                if (outline == null) continue;
                // The shared text transform is copied so each run's own matrix is applied to that
                // run's outline alone, after the text transform.
                Matrix2 glyphTransform = transform.copy();
                Matrix2 runMatrix = textRun.matrix;
                if (runMatrix != null) {
                    glyphTransform.multiply(runMatrix);
                }
                outline.sourceData.transform(glyphTransform);
                PathBuilder path = state.path;
                PaintFactory subpaths = outline.sourceData;
                for (int index = 0; index < subpaths.getSubpathCount(); index++) {
                    path.addSubpath(subpaths.subpaths.get(index), false);
                }
            }
            return;
        }
        if (clip != null) {
            // The clip is mapped by the world transform and attached to the outer group, while the
            // text transform sits only on the inner group, so text scaling and rotation do not
            // move the clip.
            clip.transform(state.mapping.worldTransform);
        }
        Builder outer = new Builder();
        outer.clip = clip;
        Builder inner = new Builder();
        inner.transform = transform;
        outer.add(inner);
        long extent = run.extent;
        if (this.context.state.backgroundColor().alpha() != 0) {
            // The background box starts at x 0 and y minus the ascent and spans the run's extent;
            // it is drawn only when the background colour is not fully transparent.
            PathNode background = PathNode.fromRect(new Bounds(MathUtil.point(Float.intBitsToFloat(0), MathUtil.y(0L) - this.context.state.fontMetrics().ascent()), extent));
            background.fillStyle = new TokenReader(this.context.state.backgroundColor());
            inner.add(background);
        }
        inner.addAll(this.layoutGlyphs(run.run, escapement, scaleX, scaleY));
        long bounds = run.bounds;
        // Decorations span the run's bounds width with a stroke 5% of the font height; with height
        // 20 the stroke is 1 wide and the strike-out sits at y -5.6.
        float fontHeight = this.context.state.fontMetrics().height;
        if (this.context.state.font.underline) {
            PathNode underline = PathNode.line(0L, MathUtil.point(Float.intBitsToFloat((int)bounds), 0.0f));
            underline.strokeStyle = new ImagePaint(this.context.state.textColor, fontHeight * 0.05f);
            inner.add(underline);
        }
        if (this.context.state.font.strikeOut) {
            float offset = -0.28f * fontHeight;
            PathNode strikeOut = PathNode.line(MathUtil.point(0.0f, offset), MathUtil.point(Float.intBitsToFloat((int)bounds), offset));
            strikeOut.strokeStyle = new ImagePaint(this.context.state.textColor, fontHeight * 0.05f);
            inner.add(strikeOut);
        }
        // The outer group is added last, after the inner group is complete.
        this.context.add(outer);
    }

    /**
     * While recording, each subpath is appended with flag true (drawText passes false) and nothing
     * is painted; otherwise the path is stroked with the resolved pen and filled only when fill is
     * set.
     */
    public final void drawPath(PaintFactory path, boolean fill) {
        PathBuilder builder = this.context.state.path;
        if (builder.recording) {
            for (int index = 0; index < path.getSubpathCount(); index++) {
                builder.addSubpath(path.subpaths.get(index), true);
            }
            return;
        }
        this.paintPath(path, true, fill, false);
    }

    public final Iterable<TextRun> layoutGlyphs(GlyphLine line, int escapement, float scaleX, float scaleY) {
        // Faces whose family is not supported produce no runs, so such text neither draws nor
        // records outlines.
        if (!StringUtil.isSupported(StringUtils.familyName(line.face))) {
            return new ArrayList<TextRun>();
        }
        boolean transformed = !this.context.state.glyphTransform(escapement, scaleX, scaleY, true).isIdentity();
        long origin = 0L;
        // Fast path: untransformed, simple, glyph-indexed lines get one run per span, placed by
        // position and given no matrix.
        if (!transformed && line.simpleLayout && line.glyphIndexed) {
            DrawState state = this.context.state;
            ArrayList<TextRun> runs = new ArrayList<TextRun>();
            for (GlyphSpan span : line.spans) {
                long start = MathUtil.point(Float.intBitsToFloat((int)origin), MathUtil.y(origin) + span.offset);
                float width = span.width();
                TextRun textRun = new TextRun(span.font, state.textColor, Color2.NONE, start, GlyphCluster.join(span.clusters), MathUtil.size(width, span.font.getHeight()), 0.0f, false, line.glyphIndexed ? null : span.clusters);
                runs.add(textRun);
                // The next span starts where this one ends horizontally and keeps this span's y,
                // so span offsets add up from span to span.
                origin = MathUtil.point(Float.intBitsToFloat((int)start) + width, MathUtil.y(start));
            }
            return runs;
        }
        ArrayList<TextRun> runs = new ArrayList<TextRun>();
        DrawState state = this.context.state;
        for (GlyphSpan span : line.spans) {
            // As in the fast path, each span's offset is added to the y already carried by origin.
            origin = MathUtil.point(Float.intBitsToFloat((int)origin), MathUtil.y(origin) + span.offset);
            for (GlyphCluster cluster : span.clusters) {
                FontInstance font = span.font;
                float advance = cluster.advance(font.typeface.unitsPerEm, font.size);
                TextRun textRun = new TextRun(span.font, state.textColor, Color2.NONE, 0L, GlyphCluster.join(new GlyphCluster[]{cluster}), MathUtil.size(advance, span.font.getHeight()), 0.0f, false, line.glyphIndexed ? null : new GlyphCluster[]{cluster});
                // Each cluster gets its own matrix, chosen by whether its first code is vertical
                // and then translated to the cluster's origin; the run's own position stays 0.
                Matrix2 matrix = textRun.matrix = state.glyphTransform(escapement, scaleX, scaleY, GraphicsUtils.isVertical((char)cluster.codes[0]));
                int x = (int)origin;
                matrix.translate(Float.intBitsToFloat(x), MathUtil.y(origin), 1);
                runs.add(textRun);
                origin = MathUtil.point(Float.intBitsToFloat(x) + advance, MathUtil.y(origin));
            }
        }
        return runs;
    }

    public final void emitPath(PaintFactory path, ImagePaint pen, FillStyle brush) {
        // Nothing is emitted when neither stroke nor fill would apply.
        if (pen == null && brush == null) {
            return;
        }
        PathNode node = new PathNode(path);
        node.sourceData.fillRule = GraphicsUtils.toGdiFillMode(this.context.state.polyFillMode);
        node.strokeStyle = pen;
        node.fillStyle = brush;
        this.context.emit(node);
    }

    public final void emitCurrentPath(ImagePaint pen, FillStyle brush) {
        DrawState state = this.context.state;
        // The inverse world transform is applied to the recorded path before it becomes a node;
        // callers must ensure currentPath is non-null, as the three path-ending methods check.
        state.path.currentPath.transform(state.mapping.worldTransform.inverted());
        PathNode node = new PathNode(this.context.state.path.currentPath);
        node.sourceData.fillRule = GraphicsUtils.toGdiFillMode(this.context.state.polyFillMode);
        node.strokeStyle = pen;
        node.fillStyle = brush;
        this.context.emit(node);
        // Clearing the current path ends it, so later recording starts a new one.
        this.context.state.path.currentPath = null;
    }

    public final void paintPath(PaintFactory path, boolean stroke, boolean fill, boolean solidFill) {
        DrawState state = this.context.state;
        FillStyle brush = null;
        // The pen is resolved only when stroking, so fill-only calls never trigger resolvePaint's
        // warnings.
        ImagePaint pen = stroke ? this.resolvePaint() : null;
        if (fill) {
            brush = state.currentBrush();
        }
        // With solidFill, a present brush is replaced by the background colour; without a brush
        // there is still no fill.
        this.emitPath(path, pen, solidFill && brush != null ? new TokenReader(state.backgroundColor()) : brush);
    }

    @Override
    public final void strokeAndFillPath() {
        FillStyle brush = this.context.state.currentBrush();
        ImagePaint pen = this.resolvePaint();
        // The path is closed and emitted with whichever of pen and brush exists, and is left
        // untouched when there is neither.
        if (this.context.state.path.currentPath != null && (brush != null || pen != null)) {
            this.context.state.path.closeFigure();
            this.emitCurrentPath(pen, brush);
        }
    }

    @Override
    public final void flushPaint() {
        ImagePaint pen = this.resolvePaint();
        if (this.context.state.path.currentPath == null) {
            return;
        }
        // Stroke-only ending: the figure is not closed, and when there is no pen the recorded path
        // is kept rather than cleared.
        if (pen != null) {
            this.emitCurrentPath(pen, null);
        }
    }

    @Override
    public final void finishStroke() {
        FillStyle brush = this.context.state.currentBrush();
        if (this.context.state.path.currentPath == null) {
            return;
        }
        // Fill-only ending: the figure is closed before filling, and when there is no brush the
        // path is kept.
        if (brush != null) {
            this.context.state.path.closeFigure();
            this.emitCurrentPath(null, brush);
        }
    }

    @Override
    public final void drawImage(Bounds clipBounds, Bounds imageBounds, Matrix2 matrix, byte[] data) {
        // The image's origin and size come from the header read out of the bytes.
        PageBox info = ByteUtil.readImageInfo(data);
        Symbol image = new Symbol(MathUtil.point(info.x, info.y), MathUtil.toSize(info.getSize()), data);
        Builder content = new Builder();
        content.add(image);
        // The inner group undoes matrix, while the outer group clips to clipBounds and applies the
        // transform that Matrix2.mapRect builds from the two rectangles.
        content.transform = matrix.inverted();
        Builder group = new Builder();
        group.add(content);
        group.clip = PaintFactory.fromRect(clipBounds);
        group.transform = Matrix2.mapRect(clipBounds, imageBounds);
        this.addOperation(group);
    }

    @Override
    public final void drawScaledImage(Bounds source, Bounds destination, byte[] data, int rasterOp) {
        try {
            // A flip flag is set when the source and destination extents have opposite signs on
            // that axis; normalization then makes both rectangles positive.
            boolean flipX = FloatMath.sign(source.width) != FloatMath.sign(destination.width);
            boolean flipY = FloatMath.sign(source.height) != FloatMath.sign(destination.height);
            Bounds sourceRect = CanvasPainter.normalize(source);
            Bounds targetRect = CanvasPainter.normalize(destination);
            long targetSize = targetRect.size();
            // The target size is rounded to whole pixels and packed with the width in the low 32
            // bits and the height in the high 32 bits.
            long size = MathUtil.intSize(Math.round(Float.intBitsToFloat((int)targetSize)), Math.round(MathUtil.height(targetSize)));
            // halve oversized dimensions until both fit within 2500 pixels
            while ((int)size > 2500 || (int)(size >>> 32) > 2500) {
                int halfWidth = (int)size;
                // Dimensions of 50 or less are never halved. Example: 6000 by 1000 becomes 3000 by
                // 500, then 1500 by 250, where the loop stops.
                if (halfWidth > 50) {
                    halfWidth /= 2;
                }
                int halfHeight = (int)(size >>> 32);
                if (halfHeight > 50) {
                    halfHeight /= 2;
                }
                size = MathUtil.intSize(halfWidth, halfHeight);
            }
            int width = (int)size;
            int height = (int)(size >>> 32);
            boolean supported;
            // Only these five raster-op codes are handled; with any other code the method returns
            // with no output.
            switch (rasterOp) {
                case 4457256:
                case 6684742:
                case 8913094:
                case 12255782:
                case 15597702: {
                    supported = true;
                    break;
                }
                default: {
                    supported = false;
                }
            }
            BitmapImage scaled;
            if (supported) {
                try {
                    BitmapImage decoded = new BitmapImage(data);
                    try {
                        scaled = new BitmapImage(width, height, 72.0f, 72.0f);
                        decoded.drawTo(sourceRect, scaled, new Bounds(0L, MathUtil.toSize(size)), flipX, flipY);
                    }
                    finally {
                        decoded.dispose();
                    }
                }
                catch (ImageDecodeException e) {
                    // Image data that cannot be decoded is dropped without output.
                    scaled = null;
                }
            } else {
                scaled = null;
            }
            if (scaled == null) {
                return;
            }
            try {
                // The target bitmap holds what is already drawn under targetRect, so the raster op
                // combines the scaled image with existing content.
                BitmapImage target = this.renderToBitmap(targetRect, size);
                try {
                    ImageCodec.applyRasterOp(scaled, target, rasterOp);
                    ByteSink sink = new ByteSink(0);
                    byte[] encoded;
                    try {
                        target.save(sink, 6);
                        encoded = sink.toByteArray();
                    }
                    finally {
                        sink.close();
                    }
                    // The combined result is emitted as one encoded image symbol covering
                    // targetRect.
                    this.context.emit(new Symbol(targetRect.position(), targetRect.size(), encoded));
                }
                finally {
                    // Each bitmap is disposed in its own finally, so a failure during encoding
                    // still releases both.
                    target.dispose();
                }
            }
            finally {
                scaled.dispose();
            }
        }
        catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged through rethrow.
            throw CanvasPainter.rethrow(thrown);
        }
    }

    public final BitmapImage renderToBitmap(Bounds bounds, long size) {
        RenderContext context = this.context;
        // The first call creates the offscreen surface, renders the document root into it and
        // registers it in context.offscreens; later calls reuse that surface.
        if (context.offscreen == null) {
            DrawState state = context.state;
            OffscreenSurface surface = new OffscreenSurface(Bounds.of(context.device.frame), state.clip, state.mapping, context.settings.resolution);
            context.offscreen = surface;
            Builder root = context.document.root;
            Builder group = new Builder();
            group.transform = surface.transform;
            group.add(root);
            surface.renderer.renderTo(group, surface.options);
            MathUtil.add(context.offscreens, context.offscreen);
        }
        OffscreenSurface surface = this.context.offscreen;
        Builder root = surface.canvas.root;
        Builder group = new Builder();
        group.transform = surface.transform;
        group.add(root);
        // Each call then renders the surface's own canvas on top and clears it, so the same
        // content is not rendered twice.
        surface.renderer.renderTo(group, surface.options);
        surface.canvas.clear(Color2.TRANSPARENT);
        // The bounds go through the view matrix and then the surface transform to find the
        // matching pixel area, which is scaled into a bitmap of the requested packed size.
        Bounds viewBounds = surface.view.matrix().transformBounds(bounds);
        Bounds deviceBounds = surface.transform.transformBounds(viewBounds);
        BitmapImage bitmap = new BitmapImage((int)size, (int)(size >>> 32), 72.0f, 72.0f);
        BitmapImage source = surface.bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float origin = 0;
        source.drawTo(deviceBounds, bitmap, new Bounds(origin, origin, width, height), false, false);
        return bitmap;
    }

    public final ImagePaint resolvePaint() {
        DrawState state = this.context.state;
        // binary raster operation codes of the current drawing mode
        switch (state.rasterOp) {
            case 1: {
                // Code 1 paints black and code 16 paints white, both at the logical pen width
                // regardless of the pen's colour.
                return new ImagePaint(Color2.BLACK, state.logicalPen.width);
            }
            case 7: {
                // Code 7 keeps the current pen's look, or uses a transparent pen of width 1 when
                // there is none, tags it with the code and reports a warning.
                ImagePaint pen;
                if (state.currentPen() != null) {
                    pen = this.context.state.currentPen().copy();
                } else {
                    pen = new ImagePaint(Color2.TRANSPARENT, 1.0f);
                }
                pen.rasterOp = 7;
                this.diagnostics.log.report(2, 3, "'{0}' binary raster operation is partly supported.", GraphicsUtils.binaryRasterOpName(this.context.state.rasterOp));
                this.diagnostics.hasWarnings = true;
                return pen;
            }
            case 13: {
                // Code 13 uses the current pen unchanged; code 11 returns null, so nothing is
                // stroked.
                return state.currentPen();
            }
            case 11: {
                return null;
            }
            case 16: {
                return new ImagePaint(Color2.WHITE, state.logicalPen.width);
            }
        }
        // Any other code falls back to the current pen after logging a not-supported warning.
        this.diagnostics.log.report(2, 3, "'{0}' binary raster operation is not supported.", GraphicsUtils.binaryRasterOpName(state.rasterOp));
        this.diagnostics.hasWarnings = true;
        return this.context.state.currentPen();
    }

    public final long[] prepend(long[] points) {
        // Example: points [a, b] with current position p become [p, a, b]; the input array is not
        // modified.
        long[] withStart = new long[points.length + 1];
        withStart[0] = this.context.state.lastPoint;
        System.arraycopy(points, 0, withStart, 1, points.length);
        return withStart;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
