package app.document;

import app.io.ImageCodec;
import app.render.Builder;
import app.render.ByteSink;
import app.render.ElementWriter;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.LineSegment;
import app.render.LineSolver;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.ParserOptions;
import app.render.Settings;
import app.render.StringUtils;
import app.render.StrippedXmlReader;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class XmlUtil {

    /**
     * Joins all ranges of the result into one by repeatedly bridging the closest pair of ranges.
     */
    public static SpanRange mergeSegments(SpanResult result) {
        // With no ranges, the result is a fresh empty range. With one range, that range is
        // returned without normalizing.
        if (result.count() == 0) {
            return new SpanRange();
        }
        if (result.count() == 1) {
            return result.get(0);
        }
        result.normalize();
        ArrayList segments = result.ranges;
        ArrayList list = new ArrayList<>(segments);
        // Each pass removes two ranges and puts the merged one back at index 0, so the list
        // shrinks by one. That keeps i equal to the last index: starting with 4 ranges, i runs 3,
        // 2, 1 and exactly one range remains.
        for (int i = list.size() - 1; i > 0; i--) {
            ClosestPairFinder pair = null;
            // Every other range is tried against the last one, and the candidate with the smallest
            // minDistance wins. With at least two ranges, pair is never null after this loop.
            for (int k = 0; k < list.size(); k++) {
                if (i != k) {
                    ClosestPairFinder candidate = new ClosestPairFinder(
                            (SpanRange) list.get(i), (SpanRange) list.get(k), i, k);
                    if (pair == null || candidate.minDistance < pair.minDistance) {
                        pair = candidate;
                    }
                }
            }
            SpanRange spanA = (SpanRange) list.get(pair.offsetA);
            SpanRange spanB = (SpanRange) list.get(pair.offsetB);
            int bestA = pair.bestIndexA;
            int bestB = pair.bestIndexB;
            int startA = nextCyclicIndex(spanA, bestA, false);
            int endA = nextCyclicIndex(spanA, bestA, true);
            int startB = nextCyclicIndex(spanB, bestB, false);
            int endB = nextCyclicIndex(spanB, bestB, true);
            LineSegment segmentA = cellRange(spanA, bestA, endA);
            LineSegment segmentB = cellRange(spanB, bestB, startB);
            // Each nudged point lies 0.002 of the way along the edge from the closest vertex
            // toward its neighbour, so the bridge leaves each range just beside the shared vertex
            // rather than on it.
            long pointA = segmentA.pointAt(0.002F);
            long pointB = segmentB.pointAt(0.002F);
            LineSegment segmentC = new LineSegment(spanA.getVertex(bestA).x, spanB.getVertex(bestB).x);
            long firstPoint;
            LineSegment segmentD = new LineSegment(firstPoint = pointA, pointB);
            long[] intersection = {0L};
            int joined;
            // segmentC joins the two closest vertices and segmentD joins the two nudged points. If
            // they cross inside both segments, the bridge edges would cross each other, so joined
            // becomes 1 and the nudged points are taken toward the opposite neighbours instead.
            // Parallel, both-vertical or non-intersecting segments count as not crossing.
            if ((segmentC.vertical && segmentD.vertical || segmentC.slope == segmentD.slope ? true
                    : !LineSolver.intersect(segmentC, segmentD, intersection, false))
                    || !segmentC.contains(intersection[0]) || !segmentD.contains(intersection[0])) {
                joined = 0;
            } else {
                joined = 1;
            }
            long bridgePoint;
            if (joined != 0) {
                LineSegment segmentE = cellRange(spanA, bestA, startA);
                LineSegment segmentF = cellRange(spanB, bestB, endB);
                bridgePoint = segmentE.pointAt(0.002F);
                pointB = segmentF.pointAt(0.002F);
            } else {
                bridgePoint = firstPoint;
            }
            // A nudged point equal to 0L is not inserted.
            if (!MathUtil.pointsEqual(bridgePoint, 0L)) {
                spanA.insertVertex(joined != 0 ? bestA : endA, new VertexPoint(bridgePoint));
            }
            if (!MathUtil.pointsEqual(pointB, 0L)) {
                spanB.insertVertex(joined != 0 ? endB : bestB, new VertexPoint(pointB));
            }
            // The vertices of spanB are rotated to start after its closest vertex and spliced into
            // spanA after its closest vertex, turning the two outlines into one.
            int insertAt = nextCyclicIndex(spanA, bestA, true);
            int endIdx = nextCyclicIndex(spanB, bestB, true);
            ArrayList list1 = new ArrayList<>(spanB.vertices.size());
            for (int i2 = 0; i2 < spanB.vertices.size(); i2++) {
                list1.add(spanB.getVertex((endIdx + i2) % spanB.vertices.size()));
                list1.size();
            }
            spanA.vertices.addAll(insertAt, list1);
            list.remove(pair.offsetA);
            list.remove(pair.offsetB);
            list.add(0, spanA);
        }
        return (SpanRange) list.get(0);
    }

    public static boolean isNonEmptyGroup(FormulaDefaults defaults) {
        // The cast is reached only for style code 19, because && short-circuits.
        return defaults.getStyleCode() == 19
                && ((ParagraphProperties) defaults).tabs.count()
                != 0;
    }

    public static ShapeBounds buildAnchoredShape(int type, boolean bl, LabelData labelData, float size, double scale,
                                                 DrawingState drawingState) {
        StrippedXmlReader bounds = createSquareRect(size);
        Shape shape = limitSizeToBounds(labelData.getFormat().getShape(), drawingState.pathBuilder.getBounds(), type, scale);
        // Replacing the shape goes through a copy of the label rather than the passed one.
        if (shape != labelData.getFormat().getShape()) {
            labelData = labelData.copy();
            labelData.getFormat().shape = shape;
        }
        Builder builder = new Builder();
        builder.add(BubbleChartPainter.createBubble(type, bl, labelData, bounds, drawingState));
        return new ShapeBounds(builder, bounds.width, bounds.height, 3);
    }

    public static void writeSpacingAttr(String name, ValueState state, XmlWriter writer) {
        // A null or exact state writes nothing. A pending state writes "auto" instead of its
        // value.
        if (state != null) {
            if (state.exact) {
                return;
            }
            if (state.pending) {
                writer.writeAttribute(name, "auto");
            } else {
                writer.writeIntAttribute(name, state.value);
            }
        }
    }

    public static void applyDrawingProps(CellNode node) {
        ThemePart theme = node.getOwner().getTheme();
        // Without a theme, colours and borders are left as they are.
        if (theme == null) {
            return;
        }
        PropertyMap attributes = node.attributes;
        if (attributes.has(3170)) {
            XmlUtil.resolveColors(attributes.getShading(), theme);
        }
        for (int key : PropertyMap.BORDER_KEYS) {
            XmlUtil.updateFormat((Border) attributes.get(key), theme);
        }
    }

    public static boolean isSameFieldRange(ImageProperties properties) {
        // Ranges with entries are never reported as the same field range.
        if (XmlUtil.hasNoEntries(properties)) {
            return properties.getStart().index
                    == properties.getEnd().index
                    && properties.getScale() == properties.getOriginalScale();
        }
        return false;
    }

    public static ShapeBounds buildShapeByType(Chart chart, int type, LabelData labelData, float size, double scale,
                                               DrawingState drawingState) {
        boolean bl = true;
        switch (chart.getKind()) {
            case 2: {
                Boolean secondFlag = (Boolean) chart.getSettings().get(24);
                return XmlUtil.createBoundsLayout(true, secondFlag, type, labelData, size, scale, drawingState);
            }
            case 3:
                return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
            case 4:
                return XmlUtil.createBoundsLayout(true, true, type, labelData, size, scale, drawingState);
            case 5: {
                int mode = (Integer) chart.getSettings().get(32);
                boolean isOne = mode == 1;
                // Mode 0 builds a frame. Mode 1 builds a bounds layout with the second flag true,
                // and any other mode builds it with false.
                if (!(mode == 0)) {
                    bl = false;
                }
                if (!bl) {
                    return XmlUtil.createBoundsLayout(true, isOne, type, labelData, size, scale, drawingState);
                }
                return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
            }
            case 6: {
                bl = ((FlaggedChart) chart).getPrimaryFlag();
                return XmlUtil.createBoundsLayout(bl, ((FlaggedChart) chart).getSecondaryFlag(), type, labelData, size,
                        scale, drawingState);
            }
            case 15: {
                Boolean anchored = (Boolean) chart.getSettings().get(18);
                return XmlUtil.buildAnchoredShape(type, anchored, labelData, size, scale, drawingState);
            }
        }
        // Kinds without a case fall back to a plain frame.
        return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
    }

    public static void writeProtectionEnd(RtfWriter writer, ProtectedNode node) {
        LayoutNode layoutNode = node.getNode();
        int id = node.id;
        IdMatcher matcher = new IdMatcher(id, true);
        layoutNode.accept(matcher);
        ControlWord matched = matcher.matched;
        RtfOutput output = writer.output;
        // When no control word matches the id, no group is written at all.
        if (matched != null) {
            output.beginGroup();
            output.writeControl("\\*\\protend");
            output.writeText(XmlUtil.buildPrefixCode(writer, matched), 0);
            output.endGroup();
        }
    }

    public static void writeNonVisualProps(String prefix, ExportContext context, ShapeBase shape) {
        NonVisualProperties holder = shape.shapeInfo.nonVisualProps;
        switch (holder.kind()) {
            case 0: {
                ConnectorNonVisualProperties connector = (ConnectorNonVisualProperties) holder;
                XmlWriter m = context.currentWriter;
                // A "wps" prefix always yields "wps:cNvCnPr". Otherwise document type 2 selects
                // cNvCnPr and every other type selects cNvCxnSpPr.
                String element = (context.getDocumentType() == 2 ? 1 : 0) != 0 ? "cNvCnPr" : "cNvCxnSpPr";
                m.writeStartElement("wps".equals(prefix) ? "wps:cNvCnPr" : StringUtils.format("{0}:{1}", prefix, element));
                XmlUtil.writeNonVisualLocks(connector, context);
                Notifier.writeProperties(connector.properties, context);
                ConnectionRef start = connector.start;
                if (start != null) {
                    m.writeStartElement("a:stCxn");
                    m.writeNumberAttribute("id", start.id);
                    m.writeNumberAttribute("idx", start.index);
                    m.writeEndElement(false);
                }
                ConnectionRef end = connector.end;
                if (end != null) {
                    m.writeStartElement("a:endCxn");
                    m.writeNumberAttribute("id", end.id);
                    m.writeNumberAttribute("idx", end.index);
                    m.writeEndElement(false);
                }
                m.writeEndElement(false);
                return;
            }
            case 1: {
                GroupShape group;
                String frameElement;
                // A group shape (type 12) that is not nested is written as cNvFrPr. Everything
                // else gets cNvGraphicFramePr.
                if (shape.getShapeType() == 12 && !(group = (GroupShape) shape).isNestedInGroup(group)) {
                    frameElement = "cNvFrPr";
                } else {
                    frameElement = "cNvGraphicFramePr";
                }
                GraphicFrameNonVisualProperties frame = (GraphicFrameNonVisualProperties) holder;
                ElementWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:{1}", prefix, frameElement));
                XmlUtil.writeNonVisualLocks(frame, context);
                Notifier.writeProperties(frame.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 2: {
                ConstantTwo groupProps = (ConstantTwo) holder;
                ElementWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvGrpSpPr", prefix));
                XmlUtil.writeNonVisualLocks(groupProps, context);
                Notifier.writeProperties(groupProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 3: {
                FixedKindElement pictureProps = (FixedKindElement) holder;
                ElementWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvPicPr", prefix));
                XmlUtil.writeNonVisualLocks(pictureProps, context);
                Notifier.writeProperties(pictureProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 4: {
                ShapeNonVisualProperties shapeProps = (ShapeNonVisualProperties) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvSpPr", prefix));
                m.writeBoolAttribute("txBox", shapeProps.textBox);
                XmlUtil.writeNonVisualLocks(shapeProps, context);
                Notifier.writeProperties(shapeProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 5: {
                ContentPartProperties contentPart = (ContentPartProperties) holder;
                ElementWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvContentPartPr", prefix));
                XmlUtil.writeNonVisualLocks(contentPart, context);
                boolean isComment = contentPart.isComment;
                // The isComment attribute is emitted only when it is false, and then always as
                // "0".
                if (!isComment) {
                    m.writeRawAttribute("isComment", isComment ? "1" : "0");
                }
                m.writeEndElement(false);
                return;
            }
        }
        // Any holder kind outside 0 to 5 throws, with nothing written for it.
        throw new IllegalArgumentException("Unexpected non-visual properties holder.");
    }

    public static void writeSeries(ChartSeries series, ExportContext context, boolean extended) {
        Settings<RunProperties2> extensions = series.extensions;
        if (extensions != null) {
            Notifier.writeExtensions(XmlUtil.getChartPrefix(extended), null, extensions, context);
        }
        ElementWriter m = context.currentWriter;
        XmlUtil.buildChartName(extended ? "series" : "ser", extended);
        m.writeEndElement(false);
    }

    public static byte[] renderToBytes(Builder builder, ParserOptions options) {
        ImageWriterSettings settings = new ImageWriterSettings(103);
        ByteSink sink = new ByteSink(0);
        try {
            ImageExporter.save(builder, MathUtil.makeSize(192.75F, 96.75F), sink, settings, null, options);
            // The sink is rewound before it is read back, and it is closed even if saving or
            // reading throws.
            sink.seek(0L);
            return ImageCodec.readAll(sink);
        } finally {
            sink.close();
        }
    }

    public static DataNode createShapeData(ShapeImport source) {
        DataNode data = new DataNode();
        data.tileEffect = new TileFillEffect();
        data.enabled = (Boolean) source.getContext().getProperty(442);
        data.setImageData((byte[]) source.getContext().getProperty(4110));
        XmlUtil.addOpacityStop(source.getContext(), data.getGradient().getStops());
        return data;
    }

    public static void setShapeGeometry(Shape shape, RenderContext context) {
        // The CompositeContext cast is reached only after isNone() is true. A none context with
        // children sets neither field.
        if (context.isNone() && ((CompositeContext) context).getChildCount() == 0) {
            ((CanvasStyle) context.element).fill = shape;
        }
        if (!context.isNone()) {
            ((ShapeBase4) context.element).shape2 = shape;
        }
    }

    public static void writeProtectionStart(RtfWriter writer, ControlWord word) {
        RtfOutput output = writer.output;
        output.beginGroup();
        output.writeControl("\\*\\protstart");
        output.writeText(XmlUtil.buildPrefixCode(writer, word), 0);
        if (word.isLastInRow()) {
            // The masked value keeps the low seven bits, 0 to 127. The second word is the table
            // depth plus one.
            output.writeControlWord("\\bkmkcolf", word.packedFlags & 0x7f);
            output.writeControlWord("\\bkmkcoll", word.getTableDepth() + 1);
        }
        output.endGroup();
    }

    public static void writeBorderStyle(String name, Object value, Config writer) {
        if (value instanceof Border) {
            Border border = (Border) value;
            // Values that are not Borders, and borders with style 0, write nothing.
            if (border.getStyle() != 0) {
                writer.writeStartElement(name);
                int style = border.getStyle();
                writer.writeAttribute("type", AttributeValues.BORDER_STYLE_NAMES.nameOf(style, ""));
                // The width is scaled by 8 before formatting: 1.5 is written as 12.
                writer.writeAttribute("width", NumberFormatter.formatTwoDecimals(border.getWidth() * 8.0));
                writer.writeAttribute("shadow", ValueConverter.toOnOff(border.getShadow(), false));
                writer.writeEndElement(false);
            }
        }
    }

    public static LayoutNode findContainerNode(LayoutNode node, boolean fromSelf) {
        LayoutNode current;
        // fromSelf starts the search at the node itself. Otherwise it starts at its child or,
        // without one, at the next node.
        if (fromSelf) {
            current = XmlUtil.findTopVisible(node);
        } else {
            LayoutNode child = node.child;
            if (child != null) {
                current = XmlUtil.findTopVisible(child);
            } else {
                current = node.getNext();
            }
        }
        // The walk descends into a node's child via findTopVisible before moving to the next node.
        // It stops at the first node of kind 13 to 16 or any Marker3, and returns null when the
        // walk runs out.
        while (current != null) {
            if (current.getKind() == 13 || current.getKind() == 14 || current.getKind() == 15
                    || current.getKind() == 16 || current instanceof Marker3) {
                return current;
            }
            LayoutNode child = current.child;
            if (child != null) {
                current = XmlUtil.findTopVisible(child);
                continue;
            }
            current = current.getNext();
        }
        return null;
    }

    public static double toDoubleOrZero(StyleProperty property) {
        double fallback = 0.0;
        if (property == null) {
            return 0.0;
        }
        double value = LengthUtil.parseLength(property.target);
        // parseLength reports failure as -Double.MAX_VALUE. That value, like a null property,
        // becomes 0.
        return !MathUtils.approxEquals(value, -Double.MAX_VALUE) ? value : fallback;
    }

    public static void writePositionH(DrawingProperties props, Config writer, boolean absolute, boolean extended) {
        writer.writeStartElement("wp:positionH");
        writer.writeAttribute("relativeFrom", BlendMode.relativeFromName(props.horizontalRelativeFrom));
        Object alignment = props.horizontalAlignment;
        String value;
        String element;
        // A non-zero alignment wins over any offset. Without one, a non-absolute position is
        // written as a percentage. Otherwise it is written as an EMU offset, where a missing
        // offset gives 0.
        if (alignment != null && ((Integer) alignment).intValue() != 0) {
            Object currentAlignment = props.horizontalAlignment;
            int alignmentCode = currentAlignment != null ? ((Integer) currentAlignment).intValue() : 0;
            value = BlendMode.HORIZONTAL_ALIGN.nameAt(alignmentCode);
            element = "wp:align";
            CommonUtils.writeTextElement(writer, element, value, false);
        } else if (!absolute) {
            XmlUtil.writePercentValue("wp14:pctPosHOffset", (Integer) props.horizontalPercentOffset, writer, extended);
        } else {
            Object offset = props.horizontalOffset;
            value = NumberFormatter.intToText(offset != null ? GraphicsUtils.toEmu(((Double) offset).doubleValue()) : 0);
            element = "wp:posOffset";
            CommonUtils.writeTextElement(writer, element, value, false);
        }
        writer.writeEndElement(false);
    }

    public static Style2 buildParagraphStyle(Block block, boolean writeDefaults, boolean compact) {
        Style2 style = new Style2();
        MarginProperty margins = new MarginProperty();
        boolean bidi = (Boolean) block.getProperty(1560);
        int count = block.getCount();
        int index = 0;
        int numbering = 0;
        boolean hasStartIndent = false;
        boolean hasEndIndent = false;
        int hasFirstLineIndent = 0;
        while (true) {
            int side = 1;
            if (index >= count) {
                break;
            }
            int key = block.keyAt(index);
            Object value = block.getValue(key);
            String cssValue = "auto";
            int amount = 2;
            String cssName;
            switch (key) {
                case 1020: {
                    int alignment = (Integer) value;
                    // amount starts at 2, so a zero alignment in a bidi paragraph is written as
                    // alignment 2. It is not treated as the default that may be skipped.
                    if (alignment != 0 || !bidi) {
                        amount = alignment;
                    }
                    if (amount == 0 && !writeDefaults) {
                        break;
                    }
                    cssValue = TextUtil.alignmentName(amount);
                    cssName = "text-align";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1040: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "avoid";
                    } else {
                        cssValue = "auto";
                    }
                    cssName = "page-break-inside";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1050: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "avoid";
                    } else {
                        cssValue = "auto";
                    }
                    cssName = "page-break-after";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1060: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "always";
                    }
                    cssName = "page-break-before";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1120:
                    numbering = (Integer) value;
                    break;
                case 1150:
                    hasEndIndent = true;
                    break;
                case 1160:
                    hasStartIndent = true;
                    break;
                case 1170:
                    hasFirstLineIndent = 1;
                    break;
                case 1200:
                    // Spacing and indent values are twentieths of a point, so 240 becomes 12.0.
                    margins.setSpaceBefore(((Integer) value).intValue() / 20.0);
                    break;
                case 1220:
                    margins.setSpaceAfter(((Integer) value).intValue() / 20.0);
                    break;
                case 1350:
                case 1360:
                case 1370:
                case 1380: {
                    Border border = (Border) value;
                    if (!border.isNone()) {
                        // Border keys map to sides 1350→3, 1360→1 (the value side starts with on
                        // every pass), 1370→0 and 1380→2. None borders write nothing.
                        if (key != 1350) {
                            if (key != 1360) {
                                if (key != 1370) {
                                    if (key != 1380) {
                                        throw new IllegalStateException("Unknown border type.");
                                    }
                                    side = 2;
                                } else {
                                    side = 0;
                                }
                            }
                        } else {
                            side = 3;
                        }
                        BorderWriter.write(style, border, side, true, false, compact);
                    }
                    break;
                }
                case 1460: {
                    Shading shading = (Shading) value;
                    if (!shading.isEmpty()) {
                        XmlUtil.applyBackgroundFill(shading, style);
                    }
                    break;
                }
                case 1470: {
                    boolean enabled = (Boolean) value;
                    // An enabled setting is written as 2 lines and only when defaults are wanted.
                    // A disabled one is always written as 0 for both widows and orphans.
                    if (enabled && !writeDefaults) {
                        break;
                    }
                    if (!enabled) {
                        amount = 0;
                    }
                    double lines = amount;
                    style.setNumber("widows", lines);
                    style.setNumber("orphans", lines);
                    break;
                }
                case 1480:
                    cssValue = LengthUtil.writingModeName((Integer) value);
                    if ("lr-tb".equals(cssValue) && !writeDefaults) {
                        break;
                    }
                    cssName = "writing-mode";
                    style.setProperty(cssName, cssValue);
                    break;
                case 1650: {
                    LineSpacing spacing = (LineSpacing) value;
                    int rule = spacing.rule;
                    double points;
                    // Rules 0 and 1 store twentieths of a point: 240 gives 12pt. Only rule 0 skips
                    // a zero height. Any rule outside 0 to 2 throws.
                    if (rule != 0) {
                        if (rule != 1) {
                            if (rule != 2) {
                                throw new IllegalStateException("Unknown line spacing rule.");
                            }
                            // Rule 2 stores lines in 240ths: 360 gives 1.5 lines, written as 150%.
                            // Exactly one line is skipped unless defaults are wanted, and is then
                            // written as "normal".
                            double lines = spacing.value / 240.0;
                            if (lines == 1.0 && !writeDefaults) {
                                break;
                            }
                            double percent = FloatMath.round(lines * 100.0);
                            if (percent == 100.0) {
                                style.setProperty("line-height", "normal");
                                break;
                            }
                            style.setPercent("line-height", percent);
                            break;
                        }
                        points = spacing.value / 20.0;
                    } else {
                        points = spacing.value / 20.0;
                        if (points == 0.0) {
                            break;
                        }
                    }
                    style.setLength("line-height", points, 4);
                    break;
                }
                default:
                    break;
            }
            index++;
        }
        double startIndent = ((Integer) block.getProperty(1160)).intValue() / 20.0;
        double endIndent = ((Integer) block.getProperty(1150)).intValue() / 20.0;
        double firstLineIndent = ((Integer) block.getProperty(1170)).intValue() / 20.0;
        // With numbering present, any non-zero indent counts as set even when its key was not
        // among the block's own entries.
        if (numbering != 0) {
            if (startIndent != 0.0) {
                hasStartIndent = true;
            }
            if (endIndent != 0.0) {
                hasEndIndent = true;
            }
            if (firstLineIndent != 0.0) {
                hasFirstLineIndent = 1;
            }
        }
        // The first-line indent is written only when its key was seen or numbering forced it. A
        // zero indent still needs writeDefaults.
        if (hasFirstLineIndent != 0 && (firstLineIndent != 0.0 || writeDefaults)) {
            style.setLength("text-indent", firstLineIndent, 4);
        }
        margins.setStartIndent(startIndent);
        margins.startIndentSet = hasStartIndent;
        margins.setEndIndent(endIndent);
        margins.endIndentSet = hasEndIndent;
        MarginValues values = margins.getMargin(0, bidi);
        // All four sides set allow a single margin shorthand. Otherwise each set side is applied
        // separately.
        if (values.topSet && values.rightSet && values.bottomSet && values.leftSet) {
            style.setMargins(values.top, values.right, values.bottom, values.left);
        } else {
            values.applyTo(style);
        }
        return style;
    }

    public static void applyShapeTransform(Shape shape, RenderContext context, ShapeImport source) {
        // The && binds first: the branch is taken when an unlinked source is hidden, or whenever
        // property 508 is true.
        if (!source.isLinked() && source.getContext().isHidden() || (Boolean) source.getContext().getProperty(508)) {
            if (source.hasChart()) {
                Class<ChartHost> hostClass = ChartHost.class;
                ShapeBase element = context.element;
                // Only a ChartHost element gets its current shape registered. Any other element
                // leaves the registry untouched.
                ShapeBase4 host = (ChartHost) (!hostClass.isInstance(element) ? null : element);
                if (host != null) {
                    Shape hostShape = host.getShape();
                    RunProperties2 entry = new RunProperties2("{91240B29-F687-4F45-9708-019B960494DF}", null);
                    entry.paragraphProps = hostShape;
                    XmlUtil.registerEntry(host, entry);
                }
            }
        } else {
            ShapeBase element = context.element;
            RunProperties2 entry = new RunProperties2("{91240B29-F687-4F45-9708-019B960494DF}", null);
            entry.paragraphProps = shape;
            XmlUtil.registerEntry((ExtensionOwner) element, entry);
            shape = new Shape();
            shape.setValue(9, new EmptyProperty());
        }
        XmlUtil.setShapeGeometry(shape, context);
    }

    public static void writePositionAttrs(RtfWriter writer, Shading shading, String string, String string2, String string3,
                                          String string4) {
        RtfOutput output = writer.output;
        int pattern = shading.getPattern();
        // Pattern 0 writes only the background and foreground colours. Pattern 1 writes 10000 and
        // both colours. Pattern 65535 writes nothing. Any other pattern writes its percent, or
        // string4 in place of it when given, followed by both colours.
        if (pattern != 0) {
            if (pattern != 1) {
                if (pattern != 65535) {
                    double percent = ShadingPatterns.toPercent(shading.getPattern());
                    if (string4 == null) {
                        output.writeControlWord(string, RtfUnits.percentToInt(percent));
                    } else {
                        output.writeControl(string4);
                    }
                    output.writeControlWord(string2, writer.colorIndex(shading.getForeground()));
                    output.writeControlWord(string3, writer.colorIndex(shading.getBackground()));
                }
                return;
            }
            output.writeControlWord(string, 10000);
            output.appendControlWord(string2, writer.colorIndex(shading.getForeground()), 0, false);
            output.writeControlWord(string3, writer.colorIndex(shading.getBackground()));
            return;
        }
        output.appendControlWord(string3, writer.colorIndex(shading.getBackground()), 0, false);
        output.writeControlWord(string2, writer.colorIndex(shading.getForeground()));
    }

    public static void writeGeometry(String prefix, String element, Stroke stroke, Config writer) {
        // A null stroke writes nothing. An unknown preset type is written as an empty name.
        if (stroke == null) {
            return;
        }
        writer.writeStartElement(StringUtils.format("{0}:{1}", prefix, element));
        writer.writeIntAttribute(NameUtil.qualify(prefix, "w"), stroke.width);
        writer.writeIntAttribute(NameUtil.qualify(prefix, "h"), stroke.height);
        String presetName = NameUtil.qualify(prefix, "prst");
        int type = stroke.type;
        writer.writeAttribute(presetName, BlendMode.PRESET_NAMES.nameOf(type, ""));
        writer.writeEndElement(false);
    }

    public static int findJoinIndex(SpanRange span, SpanRange other) {
        for (int i = 0; i < span.vertexCount(); i++) {
            if (span.getVertex(i).vertexType == 1) {
                // The successor index wraps, so the last vertex is checked against the first. A
                // type-1 vertex qualifies when its successor is also type 1 or lies inside other.
                // The result is -1 when none qualifies.
                VertexPoint next = span.getVertex(span.wrapIndex(i + 1));
                if (next.vertexType == 1 || other.containsPoint(next.x)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static void addRangeMarker(Marker3 marker, TextRange range) {
        marker.add(new SizedTextRun(0, range.start, range.end));
    }

    public static boolean isSelectableField(Picture picture) {
        if (picture != null) {
            picture.update();
        }
        if (picture == null) {
            return false;
        }
        // Locked or read-only pictures are not selectable. Otherwise the picture is selectable
        // when it has no custom id or its state id is 0.
        if (!picture.isLocked() && !picture.isReadOnly()) {
            FieldState state = picture.getState();
            return !state.hasCustomId() || state.stateId == 0;
        }
        return false;
    }
}
