/*
 * Serializes chart and drawing parts through the exporter's current XmlWriter and works out the
 * geometry and layout numbers those parts need. Writers such as writeSeriesProperty,
 * writeErrorBars, writeShapeTree and writeWrapPolygon take a DocxExporter and read
 * dt.currentWriter. Each opens an element, writes its children in a fixed order and then closes
 * it, so nested writers emit inside the element their caller opened. buildPresetGeometry turns a
 * series style into a marker PathNode with palette-based stroke and fill. computeLabelOffset and
 * computeContentOffset cast up a layout's parent chain (Container2, LayoutRun, LayoutBlock) and
 * use getBorderWidth to place content. createDocumentException builds an error message that lists
 * the node's ancestors.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.PathNode;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Subpath;
import app.render.XmlWriter;
import app.util.CommonUtils;

import static app.document.XmlUtil.buildChartName;
import static app.document.XmlUtil.writeShapeProperties;
import static app.document.XmlUtil.writePosition;

/**
 * Static helpers for writing chart and drawing XML, building marker geometry and computing
 * layout offsets. There is no instance state; per-write context is passed as parameters.
 */
public final class ChartXmlWriter {

    /**
     * Walks up the container chain until a container with an edge is found.
     */
    public static Edge findAncestorWithValue(ContainerBox ancestor) {
        // The walk starts at the given container itself, so a container that already has an edge
        // returns its own edge, and a null argument returns null without looping.
        ContainerBox current = ancestor;
        // Each link in the next chain must be a ContainerBox or null. Any other node type makes the
        // cast throw.
        while (current != null && current.edge == null) {
            current = (ContainerBox) current.next;
        }
        // Reached either when the argument was null or when the chain ended before any container
        // held an edge.
        if (current == null) {
            return null;
        }
        return current.edge;
    }

    /**
     * Keeps the first range if it matches any of the second, otherwise the second if it matches
     * any of the first, otherwise both.
     */
    public static SpanResult mergeSpans(SpanRange primary, SpanRange secondary) {
        // Any nonzero ca keeps only primary, whether or not it equals secondary's count. An empty
        // secondary (count 0) also keeps only primary, because ca then equals that count.
        int ca = countMatching(primary, secondary);
        if (ca == secondary.getCount()) {
            SpanResult inner = new SpanResult();
            MathUtil.add(inner.spans, primary);
            return inner;
        }
        if (ca != 0) {
            SpanResult inner = new SpanResult();
            MathUtil.add(inner.spans, primary);
            return inner;
        }
        // Only reached when ca is 0 and secondary's count is not 0. The same test then runs the
        // other way round, so an empty primary gives a result holding just secondary.
        int cb = countMatching(secondary, primary);
        if (cb == primary.getCount()) {
            SpanResult inner = new SpanResult();
            MathUtil.add(inner.spans, secondary);
            return inner;
        }
        if (cb != 0) {
            SpanResult inner = new SpanResult();
            MathUtil.add(inner.spans, secondary);
            return inner;
        }
        // Both counts were zero, so both ranges go into one result, primary first.
        SpanResult inner = new SpanResult();
        MathUtil.add(inner.spans, primary);
        MathUtil.add(inner.spans, secondary);
        return inner;
    }

    /** Creates a path node between two packed points with the given stroke. */
    public static PathNode createLayoutShape(long bounds, long clip,
            ImagePaint stroke) {
        // The two packed long values go straight to PathNode.fromPoints as its points. Only the
        // stroke is set here, and the fill is left as the new node has it.
        PathNode shape = PathNode.fromPoints(bounds, clip);
        shape.strokeStyle = stroke;
        return shape;
    }

    /**
     * Computes the space left for a label; the result is clamped at zero when the layout is
     * anchored, not floating and its block has no parent container.
     */
    public static int computeLabelOffset(Container2 layout,
            int referencePosition, int anchorCoordinate, int alignSpread) {
        // Worked example: alignSpread 100, referencePosition 40, anchorCoordinate 10 and pad 5
        // give 100 - 30 - 5 = 65. With referencePosition 120 the value is -55, which only the
        // clamp below turns into 0.
        int remaining = alignSpread - (referencePosition - anchorCoordinate);
        int pad = layout.pad;
        remaining -= pad;
        // Each later condition is checked only while useAbs is still true, so the parent-chain
        // casts below run only for anchored, non-floating layouts.
        boolean useAbs = layout.getStyle().isAnchored();
        if (useAbs) {
            useAbs = !layout.getProps().isFloating();
        }
        if (useAbs) {
            // Parent chain is Container2 -> LayoutRun -> LayoutBlock
            LayoutBlock ancestor = (LayoutBlock) ((LayoutRun) layout.parent).parent;
            useAbs = !ancestor.hasParentContainer();
        }
        if (useAbs) {
            // Negative space becomes 0 here. On the other path a negative result is returned
            // unchanged.
            return Math.max(remaining, 0);
        }
        return remaining;
    }

    /**
     * Write a single series sub-element (symbol, size, shape properties, settings) by index.
     */
    public static void writeSeriesProperty(PropertyBase bag,
            int fieldIndex, DocxExporter dt, boolean isVertical) {
        // A null entry at the index writes nothing, so unset properties produce no element at all.
        Object value = bag.values.get(fieldIndex);
        if (value == null) {
            return;
        }
        XmlWriter w = dt.currentWriter;

        // Index 0 must hold an Integer marker code, which ChartEnums.markerSymbol maps to a name
        // with an empty-string fallback. Index 1 writes the stored value as is, 2 expects DocProps
        // and 3 Settings, and any other index writes nothing. A value of another type makes the
        // cast throw.
        if (fieldIndex == 0) {
            String tag = "symbol";
            String prefix = buildChartName(tag, isVertical);
            int markerValue = (Integer) value;
            w.writeEmptyElement(prefix, "val", ChartEnums.markerSymbol.nameOf(markerValue, ""));
        } else if (fieldIndex == 1) {
            String tag = "size";
            String prefix = buildChartName(tag, isVertical);
            w.writeEmptyElement(prefix, "val", value);
        } else if (fieldIndex == 2) {
            writeShapeProperties((DocProps) value, dt, isVertical, null);
        } else if (fieldIndex == 3) {
            Notifier.writeExtensions(XmlUtil.getChartPrefix(isVertical), null, (Settings) value, dt);
        }
    }

    /**
     * Serialize a numeric value as decimal text; invalid values are written as zero.
     */
    public static void writeNumericValue(DocxExporter dt, String namespace,
            String localName, double value) {
        double safe = MathUtils.isInvalid(value) ? 0.0 : value;
        // The formatting flag passed to NumberParser is true only when the exporter's compliance
        // equals 2.
        boolean versionTwo = dt.getCompliance() == 2;
        String text = NumberParser.format(safe, versionTwo);
        XmlWriter w = dt.currentWriter;
        // DrawingNamespaces.qualify joins namespace and local name into the element name, and the
        // formatted number becomes that element's text content.
        String tag = DrawingNamespaces.qualify(namespace, localName);
        w.writeElementText(tag, text);
    }

    // --- Shape tree serialization ---

    public static void writeShapeTree(RenderContext node,
            DocxExporter dt) {
        // The shape type picks the element: 0 writes cdr:sp with an optional text body, 1 writes
        // cdr:cxnSp, 2 writes cdr:pic with its blip fill, and 3 writes cdr:grpSp with its
        // children. Any other type writes nothing.
        ShapeBase geom = node.content;
        int t = geom.getShapeType();
        XmlWriter w;
        if (t == 0) {
            ChartHost shape = (ChartHost) geom;
            w = dt.currentWriter;
            // Children follow in a fixed order before endElement: non-visual properties, shape
            // properties, style references, then the text body.
            w.startElement("cdr:sp");
            String cdr = "cdr";
            writeNonVisualProperties(cdr, shape, dt);
            String cdr2 = "cdr";
            DrawingWriter.writeShapeProperties(cdr2, shape, dt);
            String cdr3 = "cdr";
            MathUtil.writeStyleRefs(cdr3, shape.model, dt);
            TextFrame textBody = shape.renderContext;
            String txBodyPath = "cdr:txBody";
            // A shape without a text frame still has its element closed, just with no txBody
            // child.
            if (textBody != null) {
                DrawingWriter.writeTextBody(txBodyPath, textBody.getBody(), dt);
            }
            w.endElement(false);
        } else if (t == 1) {
            ShapeBase4 connector = (ChartHost) geom;
            w = dt.currentWriter;
            w.startElement("cdr:cxnSp");
            String cdr = "cdr";
            writeNonVisualProperties(cdr, connector, dt);
            String cdr2 = "cdr";
            DrawingWriter.writeShapeProperties(cdr2, connector, dt);
            String cdr3 = "cdr";
            MathUtil.writeStyleRefs(cdr3, connector.model, dt);
            w.endElement(false);
        } else if (t == 2) {
            DataHolder picture = (DataHolder) geom;
            w = dt.currentWriter;
            w.startElement("cdr:pic");
            String cdr = "cdr";
            writeNonVisualProperties(cdr, picture, dt);
            // In the picture branch the blip fill sits between the non-visual properties and the
            // shape properties.
            XmlUtil.writeBlipFill("cdr", picture.blipFill, dt);
            String cdr2 = "cdr";
            DrawingWriter.writeShapeProperties(cdr2, picture, dt);
            String cdr3 = "cdr";
            MathUtil.writeStyleRefs(cdr3, picture.model, dt);
            w.endElement(false);
        } else if (t == 3) {
            w = dt.currentWriter;
            w.startElement("cdr:grpSp");
            String cdr = "cdr";
            writeNonVisualProperties(cdr, geom, dt);
            String cdr2 = "cdr";
            ContainerNode group = (ContainerNode) geom;
            DrawingWriter.writeGroupProperties(cdr2, group, dt);
            // Each child is written by a recursive call before the group element is closed, so
            // nested groups produce nested cdr:grpSp elements in child order.
            NodeList3 nodes = node.childNodes();
            ChildNodeIterator iter = new ChildNodeIterator<>(nodes);
            while (iter.hasNext()) {
                RenderContext child = (RenderContext) iter.next();
                writeShapeTree(child, dt);
            }
            w.endElement(false);
        }
    }

    /**
     * Builds the marker geometry for a chart series, or returns null when the marker is not
     * visible. Markers 7, 9 and 11 get a stroke only; all others also get a fill.
     */
    public static PathNode buildPresetGeometry(long bounds,
            SeriesStyle styleRef, int index, float clipWidth,
            DrawingState state) {
        int shapeKind = styleRef.getMarkerType();
        // Marker type 0 takes a default from PresetDefaults.TYPES by series index modulo 9; for
        // example, index 11 uses entry 2. Any nonzero type is used as given.
        int marker = shapeKind == 0 ? PresetDefaults.TYPES[index % 9]
                : styleRef.getMarkerType();
        Bounds clip = null;
        // An invisible style returns null before any path, fill or stroke is created.
        if (styleRef.isVisible()) {
            clip = styleRef.getBounds(bounds, clipWidth);
        } else {
            return null;
        }
        PathNode path = new PathNode();
        switch (marker) {
            case 1: {
                // full ellipse
                Subpath ellipse = new Subpath();
                ellipse.addSegment(new ArcSegment(clip, 0.0, 360.0));
                MathUtil.add(path.sourceData.subpaths, ellipse);
                break;
            }
            case 2: {
                // full-width bar, a quarter of the height, centred
                long shiftedLine = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x + clip.width / 2.0f);
                float dx = clip.width;
                // For a 40 x 20 clip this gives a 40 x 5 rectangle, and case 4 gives a 10 x 5 one.
                // Each is placed by subtracting half its size from the packed point, so that point
                // is its centre.
                float dy = clip.height / 4.0f;
                applyClip(new Bounds(Float.intBitsToFloat((int) shiftedLine) - dx / 2.0f,
                        MathUtil.unpackY(shiftedLine) - dy / 2.0f, dx, dy), path);
                break;
            }
            case 3: {
                // diamond through the edge midpoints
                long[] closed = new long[4];
                // Vertices are listed top middle, right side, bottom middle, left side, and then
                // handed to Subpath.polygon as one subpath.
                closed[0] = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y);
                closed[1] = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x + clip.width);
                closed[2] = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y + clip.height);
                closed[3] = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x);
                Subpath poly = Subpath.polygon(closed, false, true);
                MathUtil.add(path.sourceData.subpaths, poly);
                break;
            }
            case 4: {
                // quarter-size box, centred
                long shifted = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x + clip.width / 2.0f);
                float dx = clip.width / 4.0f;
                float dy = clip.height / 4.0f;
                applyClip(new Bounds(Float.intBitsToFloat((int) shifted) - dx / 2.0f,
                        MathUtil.unpackY(shifted) - dy / 2.0f, dx, dy), path);
                break;
            }
            // Markers 6 and 8 produce the same full-clip rectangle, and neither is in the
            // outline-only set, so both get a fill.
            case 6:
            case 8: {
                applyClip(clip, path);
                break;
            }
            case 7: {
                // vertical and horizontal centre lines
                long p1 = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y);
                long p2 = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y + clip.height);
                long p3 = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x);
                long p4 = CommonUtils.scaleSumLong(clip.height, 2.0f, clip.y, clip.x + clip.width);
                MathUtil.add(path.sourceData.subpaths, Subpath.line(p1, p2));
                MathUtil.add(path.sourceData.subpaths, Subpath.line(p3, p4));
                break;
            }
            case 9: {
                // border lines plus a vertical centre line
                addBorderLines(clip, path);
                long tl = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y);
                long bl = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y + clip.height);
                MathUtil.add(path.sourceData.subpaths, Subpath.line(tl, bl));
                break;
            }
            case 10: {
                // closed triangle
                long apex = MathUtil.packPoint(clip.x + clip.width / 2.0f, clip.y);
                // Apex at the top middle, then the bottom-right and bottom-left corners, so the
                // triangle spans the clip's full width and height.
                long corner = MathUtil.packPoint(clip.x + clip.width, clip.y + clip.height);
                long base = MathUtil.packPoint(clip.x, clip.y + clip.height);
                long[] closed = new long[3];
                closed[0] = apex;
                closed[1] = corner;
                closed[2] = base;
                Subpath poly = Subpath.polygon(closed, false, true);
                MathUtil.add(path.sourceData.subpaths, poly);
                break;
            }
            case 11: {
                addBorderLines(clip, path);
                break;
            }
            // Unlisted codes such as 5 leave the path empty, yet still receive the stroke and fill
            // set below.
            default:
                break;
        }
        // Colour, palette and series index feed both fill and stroke. createFill runs for every
        // marker and is also given the path, even when its result is then dropped for outline-only
        // markers.
        FillStyle fillStyle = ReportUtils.createFill(styleRef.getColor(), state.pathBuilder.getPalette(), index, path);
        path.strokeStyle = ReportUtils.createStroke(styleRef.getColor(), state.pathBuilder.getPalette(), index);
        boolean outlineOnly = marker == 7 || marker == 11 || marker == 9;
        if (!outlineOnly) {
            path.fillStyle = fillStyle;
        }
        return path;
    }

    /** The width of a side's border line (1 top, 2 bottom) in a run's borders; 0 for no borders. */
    public static int getBorderWidth(BorderSet borders, int side) {
        // Null borders count as width 0, so callers can halve the result without checking for
        // null.
        return borders == null ? 0 : borders.getWidth(side);
    }

    /**
     * Computes the vertical position of content between {@code top} and {@code bottom}:
     * alignment 1 centres it, 2 aligns it to the bottom, any other value to the top.
     */
    public static int computeContentOffset(Container2 layout, int alignment, boolean useFirstLine,
            int top, int bottom) {
        LayoutNode parent = layout.parent;
        layout.getFormat();
        // A negative nesting level returns early. The result is half the top border width of the
        // block's first run when the format flags equal exactly 16, otherwise 0.
        int level = getNestingLevel(layout);
        if (level < 0) {
            if (layout.getFormat().getFlags() == 16) {
                return getBorderWidth((BorderSet) ((LayoutRun) ((LayoutBlock) ((LayoutRun) layout.parent).parent)
                        .firstChild).borders, 1) / 2;
            }
            return 0;
        }
        int textHeight;
        // Rotated text with useFirstLine measures only the first line of the parent run. Otherwise
        // the whole block's content height is used.
        if (layout.getStyle().rotated && useFirstLine) {
            textHeight = getFirstLineHeight((LayoutRun) layout.parent);
        } else {
            textHeight = getContentHeight((LayoutBlock) ((LayoutRun) layout.parent).parent);
        }
        // The detailed branch runs when the style is anchored or the enclosing block has a parent
        // container. Otherwise the simpler branch further down is used.
        if (layout.getStyle().isAnchored()
                || ((LayoutBlock) ((LayoutRun) layout.parent).parent).hasParentContainer()) {
            boolean anchored = layout.getStyle().isAnchored();
            if (!anchored) {
                ((LayoutBlock) ((LayoutRun) layout.parent).parent).hasParentContainer();
            }
            LayoutBlock block = (LayoutBlock) ((LayoutRun) layout.parent).parent;
            LayoutRun first = (LayoutRun) block.firstChild;
            LayoutNode3 last = (LayoutRun) block.lastChild;
            // reversed comes from the block's layout state, which must be a TableLayoutState for
            // this cast.
            boolean reversed = ((TableLayoutState) ((LayoutNode3) block).layoutState).reversed;
            // Every border is halved with integer division; for example, a top border of 9
            // contributes 4.
            int topBorder = getBorderWidth((BorderSet) first.borders, 1) / 2;
            int bottomBorder = getBorderWidth((BorderSet) first.borders, 2) / 2;
            int innerTopBorder = getBorderWidth((BorderSet) ((BorderSet) first.innerBorders).nested, 1) / 2;
            int innerBottomBorder = getBorderWidth((BorderSet) ((BorderSet) first.innerBorders).nested, 2) / 2;
            int lastBottomBorder = getBorderWidth((BorderSet) last.borders, 2) / 2;
            int offset;
            // Centring example: top 0, bottom 100, textHeight 20 and shift 0 give (100 - 0 - 20) /
            // 2 + 0 = 40.
            if (alignment == 1) {
                int shift = 0;
                // The shift applies only to anchored styles whose format flags are not exactly
                // 2048. Reversed blocks use half the sum of inner top and last bottom borders;
                // others use half the difference of top border and inner bottom border.
                if (layout.getFormat().getFlags() != 2048 && anchored) {
                    if (reversed) {
                        shift = (innerTopBorder + lastBottomBorder) / 2;
                    } else {
                        shift = (topBorder - innerBottomBorder) / 2;
                    }
                }
                offset = (bottom - top - textHeight) / 2 + top + shift;
            } else if (alignment == 2) {
                // Bottom alignment subtracts the halved inner bottom border only for anchored,
                // non-reversed layouts whose flags differ from 2048.
                offset = bottom - textHeight
                        - (!reversed && layout.getFormat().getFlags() != 2048 && anchored ? innerBottomBorder : 0);
            } else {
                // In reversed blocks the top border used for top alignment becomes the bottom
                // border, plus the inner bottom border when hasSharedBorder holds.
                if (reversed) {
                    if (hasSharedBorder(layout)) {
                        topBorder = innerBottomBorder + bottomBorder;
                    } else {
                        topBorder = bottomBorder;
                    }
                }
                // Top alignment adds the first run's top margin and the chosen half border to top.
                offset = ((Insets) first.margins).top + top + topBorder;
            }
            return offset;
        }
        layout.getStyle();
        LayoutRun run = (LayoutRun) layout.parent;
        int offset;
        // In this branch centring has no border shift, so the same 0, 100 and 20 inputs give 40
        // directly.
        if (alignment == 1) {
            offset = (bottom - top - textHeight) / 2 + top;
        } else if (alignment == 2) {
            offset = bottom - textHeight;
            // With a shared border the run's full border-line width is added, not halved.
            if (hasSharedBorder(layout)) {
                offset += ((BorderLine) ((BorderSet) run.borders).settings).width;
            }
        } else {
            LayoutRun first = (LayoutRun) ((LayoutBlock) run.parent).firstChild;
            offset = ((Insets) first.margins).top + top;
            // Flags equal to 16 skip the border adjustment. Any other value subtracts the larger
            // of the border-line width and half the top border; for example, line width 2 and top
            // border 6 give max(2, 3) = 3.
            boolean notFlagged = layout.getFormat().getFlags() != 16;
            LayoutNode ancestor = layout.parent.parent.parent;
            if (notFlagged) {
                BorderSet borders = (BorderSet) first.borders;
                int borderWidth = getBorderWidth(borders, 1);
                offset -= Math.max(((BorderLine) borders.settings).width, borderWidth / 2);
            }
        }
        return offset;
    }

    /** Writes the error bars element; does nothing for null. */
    public static void writeErrorBars(BandIndicator errorBars, DocxExporter dt) {
        if (errorBars == null) {
            return;
        }
        XmlWriter w = dt.currentWriter;
        w.startElement(buildChartName("errBars", false));
        // The direction element is written only when priceSource is not 1, so that value leaves
        // errDir out.
        if (errorBars.priceSource != 1) {
            String dirTag = buildChartName("errDir", false);
            w.writeEmptyElement(dirTag, "val", ChartEnums.errDir.nameOf(errorBars.priceSource, ""));
        }
        String typeTag = buildChartName("errBarType", false);
        // Each enum code is turned into its value text through ChartEnums, with an empty string
        // for an unknown code.
        w.writeEmptyElement(typeTag, "val", ChartEnums.errBarType.nameOf(errorBars.period, ""));
        String valueTypeTag = buildChartName("errValType", false);
        w.writeEmptyElement(valueTypeTag, "val", ChartEnums.errValType.nameOf(errorBars.bandMode, ""));
        w.writeEmptyElement(buildChartName("noEndCap", false), "val", errorBars.enabled);
        // plus and minus come from the upper and lower deviation sources and precede the optional
        // val, the shape properties and the extensions, in that fixed child order.
        XmlUtil.writeShapeElement(buildChartName("plus", false), errorBars.getUpperDeviations().source, dt);
        XmlUtil.writeShapeElement(buildChartName("minus", false), errorBars.getLowerDeviations().source, dt);
        // An invalid multiplier leaves the val element out entirely.
        if (!MathUtils.isInvalid(errorBars.multiplier)) {
            w.writeEmptyElement(buildChartName("val", false), "val", errorBars.multiplier);
        }
        writeShapeProperties(errorBars.getAnnotations(), dt, false, null);
        Notifier.writeExtensions(XmlUtil.getChartPrefix(false), null, errorBars.extensions, dt);
        buildChartName("errBars", false);
        w.endElement(false);
    }

    /** Writes a value element only when the value differs from its default. */
    public static void writeValueIfChanged(String name, double value, double defaultValue, XmlWriter writer) {
        // Equality goes through MathUtils.isEqual. endElement runs only when tryStartElement
        // reports that it opened the element, so a refused start leaves nothing to close.
        if (!MathUtils.isEqual(value, defaultValue) && writer.tryStartElement(name, "val", value)) {
            writer.endElement(false);
        }
    }

    public static ArcGeometry2 convertBounds(Bounds bounds) {
        // Fields are copied one to one: x becomes offsetX, y becomes offsetY, and width and height
        // keep their names.
        ArcGeometry2 geometry = new ArcGeometry2();
        geometry.offsetX = bounds.x;
        geometry.offsetY = bounds.y;
        geometry.width = bounds.width;
        geometry.height = bounds.height;
        return geometry;
    }

    /**
     * Creates an exception with the given detail, followed by the node's location in the
     * document when {@code node} is a document node.
     */
    public static DocumentException createDocumentException(String detail, Object node) {
        // Stays empty for anything that is not a Node2, null included, so the message is then the
        // detail alone.
        String contextPath = "";
        if (node instanceof Node2) {
            Node2 start = (Node2) node;
            StringBuilder builder = new StringBuilder();
            // Walks from the node up through its parents, so the innermost node is named first and
            // ancestors follow, separated by commas.
            for (Node2 current = start; current != null; current = current.getParentNode()) {
                // Type 3 nodes are passed over and types 1 and 31 end the walk, so neither appears
                // in the trail even though the switch below has names for them.
                if (current.getNodeType() == 3) {
                    continue;
                }
                if (current.getNodeType() == 1 || current.getNodeType() == 31) {
                    break;
                }
                if (current != start) {
                    builder.append(", ");
                }
                String typeName;
                switch (current.getNodeType()) {
                    case 0:
                        typeName = "Any";
                        break;
                    case 1:
                        typeName = "Document";
                        break;
                    case 2:
                        typeName = "Section";
                        break;
                    case 3:
                        typeName = "Body";
                        break;
                    case 4:
                        // Header and footer nodes are named by their header-footer type code, and
                        // an unknown code gives Undefined.
                        switch (((HeaderFooter) current).getHeaderFooterType()) {
                            case 0:
                                typeName = "Even Page Header";
                                break;
                            case 1:
                                typeName = "Primary Header";
                                break;
                            case 2:
                                typeName = "Even Page Footer";
                                break;
                            case 3:
                                typeName = "Primary Footer";
                                break;
                            case 4:
                                typeName = "First Page Header";
                                break;
                            case 5:
                                typeName = "First Page Footer";
                                break;
                            default:
                                typeName = "Undefined";
                                break;
                        }
                        break;
                    case 5:
                        typeName = "Table";
                        break;
                    case 6:
                        typeName = "Row";
                        break;
                    case 7:
                        typeName = "Cell";
                        break;
                    case 8:
                        typeName = "Paragraph";
                        break;
                    case 9:
                        typeName = "Bookmark Start";
                        break;
                    case 10:
                        typeName = "Bookmark End";
                        break;
                    case 17:
                        typeName = "Group Shape";
                        break;
                    case 18:
                        // Type 18 is named Shape only when markupType is 1; any other markup shows
                        // as DrawingML Object.
                        typeName = ((RenderContext) current).markupType == 1 ? "Shape" : "DrawingML Object";
                        break;
                    case 19:
                    case 33:
                    case 34:
                        typeName = "Comment";
                        break;
                    case 20:
                        typeName = ((Footnote) current).footnoteType == 0 ? "Footnote" : "Endnote";
                        break;
                    case 21:
                        typeName = "Run";
                        break;
                    case 22:
                    case 23:
                    case 24:
                        typeName = "Field";
                        break;
                    case 25:
                        typeName = "Form Field";
                        break;
                    case 26:
                        typeName = "Special Character";
                        break;
                    case 27:
                        typeName = "Smart Tag";
                        break;
                    case 28:
                        typeName = "Structured Document Tag";
                        break;
                    case 31:
                        typeName = "Glossary Document";
                        break;
                    case 32:
                        typeName = "Building Block";
                        break;
                    case 35:
                        typeName = "OfficeMath Object";
                        break;
                    case 37:
                        typeName = "System";
                        break;
                    case 38:
                        typeName = "Null";
                        break;
                    default:
                        typeName = "Undefined";
                        break;
                }
                int type = current.getNodeType();
                String detailText;
                switch (type) {
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 8: {
                        // 1-based position among siblings of the same node type
                        NodeUtils.checkNode(current);
                        // Counting starts at the parent's first child and stops at the node
                        // itself, so only earlier siblings of the same type raise the count. For
                        // example, a paragraph after a table and two paragraphs is Paragraph 3.
                        Node2 sibling = current.getParentNode().getFirstChild();
                        int position = 1;
                        for (; sibling != null && sibling != current; sibling = sibling.getNextSibling()) {
                            if (sibling.getNodeType() == current.getNodeType()) {
                                position++;
                            }
                        }
                        detailText = StringUtils.format(" {0}", Integer.toString(position));
                        break;
                    }
                    case 9:
                        detailText = StringUtils.format(" '{0}'", ((ListLevelNode) current).name);
                        break;
                    case 10:
                        detailText = StringUtils.format(" '{0}'", ((EndNode) current).name);
                        break;
                    case 17:
                    case 18: {
                        RenderContext shape = (RenderContext) current;
                        // markupType 1 shows the shape id and name; other markups show width x
                        // height formatted from doubles.
                        detailText = shape.markupType == 1
                                ? StringUtils.format(" Id:{0} '{1}'", Integer.valueOf(shape.getShapeId()),
                                shape.getName())
                                : StringUtils.format(" {0}x{1}", Double.valueOf(shape.getWidth()),
                                Double.valueOf(shape.getHeight()));
                        break;
                    }
                    case 19: {
                        CommentAnnotation comment = (CommentAnnotation) current;
                        detailText = StringUtils.format(" Id:{0} '{1}'", comment.pageNumber,
                                StringUtil.abbreviate(comment.getText()));
                        break;
                    }
                    case 21:
                        detailText = StringUtils.format(" '{0}'", StringUtil.abbreviate(current.getText()));
                        break;
                    case 26: {
                        String text = ((SpecialChar) current).text;
                        // Only the first character is used: it is split into its high and low
                        // bytes, which StringUtil.toHex writes after a literal backslash and x.
                        detailText = StringUtils.format(" '\\x{0}'",
                                StringUtil.toHex(new byte[]{(byte) (text.charAt(0) >> 8 & 0xff),
                                (byte) (text.charAt(0) & 0xff)}, 0, 2, false));
                        break;
                    }
                    case 33:
                        detailText = StringUtils.format(" Id:{0}", ((CommentRangeStart) current).id);
                        break;
                    case 34:
                        detailText = StringUtils.format(" Id:{0}", ((CommentRangeEnd) current).id);
                        break;
                    default:
                        detailText = "";
                        break;
                }
                String part = StringUtils.format("{0}{1}", typeName, detailText);
                if (part != null) {
                    builder.append(part);
                }
            }
            contextPath = builder.toString();
        }
        String message = "{0}{1}";
        Object[] parameters = new Object[2];
        parameters[0] = detail;
        // A trail that passes hasText is appended after a CRLF, a tab and "At ". Otherwise
        // contextPath itself fills the second slot.
        if (StringUtil.hasText(contextPath)) {
            parameters[1] = CommonUtils.concatBuilderPair("\r\n\tAt ", contextPath);
        } else {
            parameters[1] = contextPath;
        }
        String finalMsg = StringUtils.format(message, parameters);
        // The final text is the detail followed by the location part, and the two integer codes
        // are passed to DocumentException as they stand.
        return new DocumentException(65536, 1, finalMsg);
    }

    /** Writes the wrap polygon; without stored points a default rectangle is written. */
    public static void writeWrapPolygon(DrawingProperties ip, DocxExporter dt) {
        XmlWriter w = dt.currentWriter;
        w.startElement("wp:wrapPolygon");
        // The edited attribute goes on the open element before any point children are written.
        w.writeAttribute("edited", ip.edited);
        Object wrapPoints = ip.wrapPoints;
        if (wrapPoints != null) {
            // Stored points must be a PointPair2 array with at least one entry; an empty array
            // fails at index 0. Point 0 is the start and is repeated as the final lineTo to close
            // the polygon.
            PointPair2[] polygon = (PointPair2[]) wrapPoints;
            PointPair2 start = polygon[0];
            int sx = start.x.value;
            int sy = start.y.value;
            writePosition("wp:start", sx, sy, w);
            // With three stored points this writes one start, lineTo for points 1 and 2, and a
            // last lineTo back to point 0.
            for (int i = 1; i < polygon.length; i++) {
                PointPair2 point = polygon[i];
                int lx = point.x.value;
                int ly = point.y.value;
                writePosition("wp:lineTo", lx, ly, w);
            }
            PointPair2 end = polygon[0];
            int ex = end.x.value;
            int ey = end.y.value;
            writePosition("wp:lineTo", ex, ey, w);
        } else {
            // Without stored points, five fixed positions are written, and the last repeats the
            // first so the outline closes.
            String startPath = "wp:start";
            writePosition(startPath, -389, 0, w);
            String lineTo1 = "wp:lineTo";
            writePosition(lineTo1, -389, 21340, w);
            String lineTo21 = "wp:lineTo";
            writePosition(lineTo21, 21795, 21340, w);
            String lineTo31 = "wp:lineTo";
            writePosition(lineTo31, 21795, 0, w);
            String lineTo41 = "wp:lineTo";
            writePosition(lineTo41, -389, 0, w);
        }
        // Closes wp:wrapPolygon after all point elements, on both paths.
        w.endElement(false);
    }
}
