package app.document;

import java.util.ArrayList;

import app.util.CommonUtils;
import app.render.ByteChecks;
import app.render.ByteUtil;
import app.render.ChannelTransform;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.document.InkContentRenderer;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NamedValueMap;
import app.render.Range;
import app.render.StringUtil;
import app.render.StringUtils;

public final class XmlUtil {
    /**
     * A null or disabled shading leaves the style untouched, so any background-color already set
     * stays.
     */
    public static void applyBackgroundFill(Shading shading, Style2 style) {
        if (shading == null || !shading.isEnabled()) {
            return;
        }
        var mode = shading.getMode();
        // Modes 0 and 65535 take the secondary colour and mode 1 the primary. Any other mode mixes
        // the two with a weight from ColorMath.scaleFactor, and an auto secondary is replaced by
        // AUTO_FALLBACK first.
        app.render.Color2 color = mode == 0
                ? shading.getSecondaryColor()
                : mode == 1
                ? shading.getPrimaryColor()
                : mode == 65535
                ? shading.getSecondaryColor()
                : ColorMath.mix(
                shading.getPrimaryColor(),
                shading.getSecondaryColor().isAuto() ? app.render.Color2.AUTO_FALLBACK : shading.getSecondaryColor(),
                ColorMath.scaleFactor(shading.getMode()));
        style.setProperty("background-color", color);
    }

    public static void writeScene3d(String namespace, Geometry scene3d, ExportContext context, boolean force) {
        if (scene3d == null) {
            return;
        }

        // Hidden geometry is skipped unless force is set. writeScene and writeShape always pass
        // false.
        if (!force && scene3d.hidden) {
            return;
        }

        var elementName = StringUtils.format("{0}:scene3d", namespace);
        // The outer element keeps the "dgm" prefix, but every child of it is written under "a".
        var writerNamespace = "dgm".equals(namespace) ? "a" : namespace;
        var writer = context.currentWriter;
        writer.startElement(elementName);

        var scene = scene3d.getScene();
        var isNoteScaling = context.getMode() == 2;

        writer.startElement(StringUtils.format("{0}:camera", writerNamespace));

        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "prst"),
                PresetTables.CAMERA_PRESETS.lookup(scene.preset, ""));

        // fov is stored in 60000ths, so the attribute is left out when it works out to 180. For
        // example, a fov of 10800000 writes nothing.
        if (!MathUtils.equalsWithin(scene.camera.fov / 60000.0, 180)) {
            writer.writeDoubleAttribute(
                    DrawingNamespaces.qualifyW14(writerNamespace, "fov"), scene.camera.fov);
        }

        // A zoom of 1 is the default and is not written.
        if (!MathUtils.equalsWithin(scene.zoom, 1)) {
            writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "zoom"),
                    NumberParser.format(scene.zoom, isNoteScaling));
        }

        writeRotation(writerNamespace, scene.rotation, writer);
        // This closes camera. The lightRig, backdrop and extension list must follow in this order,
        // as siblings inside scene3d.
        writer.endElement(false);

        var lightRig = scene3d.getLightRig();
        writer.startElement(StringUtils.format("{0}:lightRig", writerNamespace));
        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "rig"),
                PresetTables.RIG_TYPES.lookup(lightRig.rigType, ""));
        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "dir"),
                PresetTables.LIGHT_DIRECTIONS.lookup(lightRig.direction, ""));
        writeRotation(writerNamespace, lightRig.rotation, writer);
        writer.endElement(false);

        if (scene3d.backdrop != null) {
            // This is the same writer as above, so the backdrop children nest inside the
            // still-open scene3d element.
            var backdropWriter = context.currentWriter;
            backdropWriter.startElement(StringUtils.format("{0}:backdrop", writerNamespace));

            var backdrop = scene3d.backdrop;

            var anchor = backdrop.anchor;
            backdropWriter.startElement(StringUtils.format("{0}:anchor", writerNamespace));
            backdropWriter.writeDoubleAttribute("x", anchor.x);
            backdropWriter.writeDoubleAttribute("y", anchor.y);
            backdropWriter.writeDoubleAttribute("z", anchor.z);
            backdropWriter.endElement(false);

            var normal = backdrop.normal;
            backdropWriter.startElement(StringUtils.format("{0}:norm", writerNamespace));
            backdropWriter.writeDoubleAttribute("dx", normal.x);
            backdropWriter.writeDoubleAttribute("dy", normal.y);
            backdropWriter.writeDoubleAttribute("dz", normal.z);
            backdropWriter.endElement(false);

            var up = backdrop.up;
            backdropWriter.startElement(StringUtils.format("{0}:up", writerNamespace));
            backdropWriter.writeDoubleAttribute("dx", up.x);
            backdropWriter.writeDoubleAttribute("dy", up.y);
            backdropWriter.writeDoubleAttribute("dz", up.z);
            backdropWriter.endElement(false);

            // The base is written before the backdrop closes, so it becomes the last child of the
            // backdrop.
            Notifier.apply(backdrop.base, context);

            backdropWriter.endElement(false);
        }

        Notifier.apply(scene3d.extensionList, context);
        writer.endElement(false);
    }

    public static ArrayList<LongRange> getRectEdges(app.render.Bounds rect) {
        var corners = MathUtil.copyList(GraphicsUtils.getCornerPoints(rect));
        var edges = new ArrayList<LongRange>();

        // One edge per pair of neighbouring corners, closing back to the first corner.
        edges.add(new LongRange((Long) corners.get(0), (Long) corners.get(1)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(1), (Long) corners.get(2)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(2), (Long) corners.get(3)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(3), (Long) corners.get(0)));
        edges.size();

        return edges;
    }

    public static InlineNode findBaseReference(InlineNode run) {
        ViewNode parent;
        if (run.parent.getKind() == 16) {
            // Climb past every enclosing node of kind 16.
            NestedNode group;
            // Each step jumps to the grandparent, so the loop stops at the first ancestor level
            // whose parent is not of kind 16.
            for (group = run; group.parent.getKind() == 16; group = group.parent.parent) {
            }
            parent = group.parent;
        } else {
            parent = run;
        }

        var sibling = parent.next;
        if (sibling == null) {
            return null;
        }

        InlineNode baseRun;
        if (sibling instanceof InlineNode n) {
            baseRun = n;
        } else {
            // A sibling that is not an InlineNode must be a LayoutBlock. Any other type fails this
            // cast.
            baseRun = findEnclosingFrame((LayoutBlock)sibling);
        }

        // A base is only returned when its value equals the run's and is not empty. Otherwise the
        // result is null.
        if (!MathUtil.equalValues(((BoolSetter)baseRun.content).getValue(), ((BoolSetter)run.content).getValue())) {
            return null;
        }

        if (((BoolSetter)baseRun.content).isEmptyValue()) {
            return null;
        }

        return baseRun;
    }

    public static LayoutNode findLastMarker(LayoutNode node, boolean findInnerMarkers) {
        LayoutNode marker = null;
        var current = node;
        // The walk stops at the first node that is not a text container. The result is the last
        // kind 29 or 30 node seen before it, or null if there was none.
        while (current != null && WordMlWriter.isTextContainerKind(current.getKind())) {
            if (current.getKind() == 29 || current.getKind() == 30) {
                marker = current;
            }
            // With findInnerMarkers the walk goes backwards through prevNode. Otherwise it goes
            // forwards through nextNode.
            current = findInnerMarkers ? current.prevNode : current.nextNode;
        }
        return marker;
    }

    public static String buildPrefixCode(DocumentWriter writer, ControlWord entry) {
        short level = (short)entry.level;
        // The high byte comes first. A level of 0x0102 gives the character for byte 1 followed by
        // the one for byte 2.
        var levelCode = new String(StringUtil.singleByteChars((byte)(level >> 8)))
                + new String(StringUtil.singleByteChars((byte)(level & 255)));

        String key;
        if (StringUtil.hasText(entry.text)) {
            // The code-page index is stored one higher than the lookup. Because of the byte cast,
            // an index of 255 wraps to 0.
            var keyByte = (byte)(writer.codePages.lookup(entry.text) + 1);
            key = CommonUtils.concatStrings(
                    new String(StringUtil.singleByteChars((byte)(keyByte & 255))), "00");
        } else {
            key = NoteFormats.codeUnitMarkers.lookupCode(entry.count, "0000");
        }

        return key + "0100" + levelCode + "0000";
    }

    public static NamedValueMap buildKeyValueMap(String[] keys, int[] values) {
        // Keys and values are paired by position, so unequal lengths are rejected before anything
        // is added.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Length of keys and values arrays must be the same.");
        }

        var map = new NamedValueMap(true);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }

        return map;
    }

    public static void setColorIndex(Shading shading, ColorSource color) {
        var index = ColorMath.indexOf(HexCodes.parse(color.getColorValue()));
        shading.reset();
        shading.modeIndex = index;
    }

    public static void embedImage(ShapeOptions image, ExportContext context) {
        var writer = context.currentWriter;
        // The embed reference is only written when the raw data starts with a compression header.
        // The link is written independently when a name is present, so either, both or neither may
        // appear.
        if (ByteUtil.hasCompressionHeader(image.rawData)) {
            writer.writeElement("r:embed", context.relationIdFor(image.getDecodedRaw()));
        }

        if (StringUtil.hasText(image.name)) {
            writer.writeElement("r:link", context.linkTarget(image.name));
        }
    }

    public static void writeRotation(String namespace, Rotation3 rotation, XmlWriterAdapter writer) {
        // A null rotation writes no rot element at all.
        if (rotation == null) {
            return;
        }

        writer.startElement(StringUtils.format("{0}:rot", namespace));
        writer.writeDoubleAttribute(
                DrawingNamespaces.qualifyW14(namespace, "lat"),
                rotation.lat.value);
        writer.writeDoubleAttribute(
                DrawingNamespaces.qualifyW14(namespace, "lon"),
                rotation.lon.value);
        writer.writeDoubleAttribute(
                DrawingNamespaces.qualifyW14(namespace, "rev"),
                rotation.rev.value);
        writer.endElement(false);
    }

    public static boolean isZeroSize(app.render.Bounds shape) {
        // Either dimension under 0.0001 counts, and so does any negative width or height.
        return shape.width < 0.0001F || shape.height < 0.0001F;
    }

    public static LengthValue resolveWidth(ComputedStyle props, boolean useNormal) {
        var minWidthProp = props.declarations.getProperty("min-width");
        LengthValue minWidth = null;
        if (minWidthProp != null) {
            minWidth = parseNumber(minWidthProp.target);
            // A min-width of kind 2 is ignored, as if it were not declared.
            if (minWidth != null && minWidth.kind == 2) {
                minWidth = null;
            }
        }

        var widthProp = props.declarations.getProperty("width");
        LengthValue width = null;
        if (widthProp != null) {
            width = parseNumber(widthProp.target);
            // Width wins unless both values are of the same kind and width is smaller. For
            // example, width 50 with min-width 80 gives 80. A width that fails to parse returns
            // null, not the min-width.
            if (width == null || minWidth == null || minWidth.kind != width.kind || !(width.getValue() < minWidth.getValue())) {
                return width;
            }
        } else if (!useNormal) {
            return width;
        }

        return minWidth;
    }

    public static void writeSeriesData(ChartSeries series, ExportContext context, boolean legacy) {
        var writer = context.currentWriter;

        // idx and order are written only in the non-legacy format.
        if (!legacy) {
            writer.writeIntAttribute(buildChartName("idx", legacy), "val", series.index);
            writer.writeIntAttribute(buildChartName("order", legacy), "val", series.order);
        }

        writeSeriesText(series.values, context, legacy);

        var frame = series.format().getFrame();
        writeShapeProperties(frame, context, legacy, null);
    }

    public static Range makeRange(SpanRange ranges, int index) {
        // The range runs from this entry's start up to the start of the entry chosen by
        // nextIndex(index + 1).
        return new Range(ranges.get(index).start, ranges.get(ranges.nextIndex(index + 1)).start);
    }

    public static void buildGradientStops(Shape shape, ChannelTransform result) {
        // With no explicit stops, six evenly spaced stops blend from the start colour to the end
        // colour. The start alpha comes from the scale and the end alpha from the minimum value.
        if (hasNoEntries(shape.getFill())) {
            var fill = shape.getFill();
            var startRgb = fill.getStartColor();
            var endRgb = ImageDecoder.decodeColor(fill.getEndColor(), shape);

            double startScale = fill.getScale();
            double endScale = fill.getMinValue();

            var start = withAlpha(startRgb, startScale);
            var end = withAlpha(endRgb, endScale);

            var stops = new InkContentRenderer[] {
                    new InkContentRenderer(start, 0f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.2f), 0.2f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.4f), 0.4f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.6f), 0.6f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.8f), 0.8f),
                    new InkContentRenderer(end, 1f)
            };

            result.segments = transformGradientStops(stops, fill);
        } else {
            var fill = shape.getFill();
            var sourceStops = fill.getStops();
            var result2 = new InkContentRenderer[sourceStops.length];

            for (int i = 0; i < result2.length; i++) {
                // Stop levels are in 65536ths. For example, a level of 32768 gives position 0.5.
                var position = (float)(sourceStops[i].level / 65536.0);
                // Alpha is interpolated linearly, from the minimum value at position 0 to the
                // scale at position 1.
                var alpha = fill.getMinValue() + position * (fill.getScale() - fill.getMinValue());
                var color = withAlpha(sourceStops[i].color, alpha);
                result2[i] = new InkContentRenderer(color, position);
            }

            // Pad with stops at 0 and 1 when the source stops do not reach the ends.
            int count = result2.length;
            if (result2[0].position > 0f) {
                count++;
            }

            if (result2[result2.length - 1].position < 1f) {
                count++;
            }

            // A new array is only built when at least one end needed a padding stop.
            if (count > result2.length) {
                var temp = new InkContentRenderer[count];
                int offset = 0;

                if (result2[0].position > 0f) {
                    // Padding stops repeat the colour of the nearest real stop, so the ends keep a
                    // solid colour.
                    temp[0] = new InkContentRenderer(result2[0].color, 0f);
                    offset = 1;
                }

                MathUtil.copyArray(result2, 0, temp, offset, result2.length);

                if (result2[result2.length - 1].position < 1f) {
                    temp[count - 1] = new InkContentRenderer(result2[result2.length - 1].color, 1f);
                }

                result2 = temp;
            }

            result.segments = transformGradientStops(result2, fill);
        }
    }

    public static void writeStateElement(ShapeOptions image, ExportContext context, String tagName) {
        var writer = context.currentWriter;
        var isNoteScaling = context.getMode() == 2;

        writer.startElement(tagName);

        embedImage(image, context);
        if (image.type != 0) {
            writer.writeElement("cstate", PresetTables.CSTATE.lookup(image.type, ""));
        }
        writer.writeElement("xmlns:r", ExtensionNamespaces.get(0, isNoteScaling));
        writeEffectList(image.getEffects(), context);
        Notifier.apply(image.owner, context);

        writer.endElement(false);
    }

    public static void writeNonVisualProps(String namespace, CloneableState imageMetadata, ExportContext context) {
        if (imageMetadata == null) {
            return;
        }

        var writer = context.currentWriter;
        writer.startElement(StringUtils.format("{0}:cNvPr", namespace));

        writer.writeAttribute("id", Integer.toString(imageMetadata.kind));
        writer.writeAttribute("name", imageMetadata.text);
        writer.writeElement("descr", imageMetadata.prefix);
        writer.writeYesNoAttribute("hidden", imageMetadata.dirty);

        var hyperlink = imageMetadata.first;
        if (hyperlink != null) {
            writeHyperlink("a:hlinkClick", hyperlink.styleName, hyperlink.nextStyleName, hyperlink.linkedStyleName, hyperlink.href, context);
        }

        Notifier.apply(imageMetadata.namespaceUri, context);
        writer.endElement(false);
    }

    public static String qualifyName(String name, String localName) {
        return StringUtils.format("{0}:{1}", name, localName);
    }

    public static boolean isNotMicroSign(char ch) {
        return ch != '\u00B5';
    }

    public static void addDefaultValues(ListLabelSource result) {
        MathUtil.addAll(result.properties, createSpacing(61, 100));
        MathUtil.addAll(result.properties, createSpacing(16, 100));
        MathUtil.addAll(result.properties, createSpacing(22, 36));
        MathUtil.addAll(result.properties, createSizeSpec(27, 22, 0.78f));
        MathUtil.addAll(result.properties, createSizeSpec(20, 22, 0.56f));
        MathUtil.addAll(result.properties, createSizeSpec(25, 22, 0.56f));
        MathUtil.addAll(result.properties, createSizeSpec(33, 22, 0.56f));
        MathUtil.addAll(result.properties, createSizeSpec(6, 22, 0.56f));
    }

    public static app.render.Color2 withAlpha(app.render.Color2 rgb, double blend) {
        // A colour that already has a non-opaque alpha keeps it. Opaque colours get 255 × blend,
        // truncated, so a blend of 0.5 gives 127.
        int a = rgb.getAlpha() != 255 ? rgb.getAlpha() : (int)(255 * blend);
        return new app.render.Color2(a, rgb);
    }

    public static boolean isSimpleFill(Shape shape) {
        var type = shape.getShapeType();
        // Only shape types 1 and 202 can count as a simple fill.
        if (type != 1 && type != 202) {
            return false;
        }

        return shape.getFill().getType() == 3
                && !shape.isVisible()
                && shape.getFill().getScale() == 1
                && shape.getFill().getMinValue() == 1
                && !shape.getFill().isLocked()
                && ByteChecks.hasData(shape.getGeometry().getData());
    }

    public static int countMatches(LayoutBlock block) {
        var edges = block.getWidths();
        return sumRange(edges, 0, 0);
    }

    public static Shading getOrCreate(PropertyMap modifications, int propertyId) {
        var modification = (Shading)modifications.get(propertyId);
        // A missing entry is created and stored, so later calls for the same id return the same
        // instance.
        if (modification == null) {
            modification = new Shading();
            modifications.put(propertyId, modification);
        }
        return modification;
    }

    public static boolean isSpecialType(Shape shape) {
        var type = shape.getShapeType();
        return type == -2 || type == 75 || type == 201;
    }

    public static void writeFontName(app.render.DateTime dateTime, app.render.Settings settings) {
        var name = app.render.DateTime.areEqual(dateTime, app.render.DateTime.DEFAULT_VALUE)
                ? app.render.DateTime.DEFAULT_VALUE
                : dateTime.getDefault();
        writeCharacterCode(name, settings);
    }

    public static boolean isLinkedPair(LayoutNode item1, LayoutNode item2) {
        return item1 instanceof LeadingMarkerNode
                || item1 instanceof LeadingFieldNode
                || item2 instanceof TrailingMarkerNode
                || item2 instanceof TrailingFieldNode
                || isInlineDefault(item1)
                || isInlineDefault(item2);
    }

    public static String formatHexValue(int value, boolean list) {
        var twipsValue = NumberParser.convert(value);
        return NumberParser.format(twipsValue, list);
    }

    public static boolean isHidden(Picture shape) {
        var value = shape.getMetaState().getFlagValue();
        return value == 2 || value == 1024 || value == 16384;
    }

    public static boolean hasFlag(Edge node) {
        return getNumberingState(node) != 0;
    }

    public static EffectRenderer createRenderer(Effect effect, Point renderer) {
        return switch (effect.getKind()) {
            case 0, 1, 2, 3, 4, 5 -> new BlurEffect((GlowEffect)effect, renderer);
            case 13 -> new ValueTransform(renderer);
            case 7 -> new ThresholdEffect((BiLevel)effect, renderer);
            case 15 -> new OffsetTransform((UnitIntervalPair)effect, renderer);
            case 9 -> new BackgroundFill((DualSlotProperty)effect, renderer);
            case 8 -> new LineEffect((LineStyle2)effect, renderer);
            case 11 -> new ShapeDecorator((PropertyPair)effect, renderer);
            default -> null;
        };
    }

    public static ZeroEdge findTargetNode(Edge node) {
        Edge prev = null;
        while (true) {
            // Nodes flagged 8 or 32 become the candidate, and nodes flagged 16 or 64 are passed
            // over. Any other flag ends the walk, returning the last candidate, or null if none
            // was seen.
            switch (node.getFlags()) {
                default:
                    return (ZeroEdge)prev;
                case 8:
                case 32:
                    prev = node;
                    node = node.getNext();
                    break;

                case 16:
                    node = node.getNext();
                    break;
                case 64:
                    node = node.getNext();
                    break;
            }
        }
    }

    public static int toTextDirection(int orientation) {
        // Orientation 3 maps to 2, and the other accepted values map to themselves. Any other
        // orientation, including 2 and 6, throws.
        return switch (orientation) {
            case 0 -> 0;
            case 1 -> 1;
            case 3 -> 2;
            case 4 -> 4;
            case 5 -> 5;
            case 7 -> 7;
            default -> throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: textOrientation");
        };
    }

    public static void parseFontHeader(String value, FontState extra) {
        var lexer = new FontParser(value);
        // The token order is fixed: a skipped token, then the type, then another skipped token,
        // ascent, descent, the two lengths, 12 skipped units and the two values.
        lexer.next();
        int parameterType = lexer.next();
        // Any type other than 76 or 120 leaves extra unchanged.
        if (parameterType != 76 && parameterType != 120) {
            return;
        }
        lexer.next();
        // Ascent is stored with an offset of 32768, which is removed here.
        extra.ascent = lexer.next() - 32768;
        extra.descent = lexer.next();
        int lengthA = lexer.next();
        int lengthB = lexer.next();
        lexer.read(12);
        extra.firstValue = lexer.read(lengthA);
        extra.secondValue = lexer.read(lengthB);
    }

    public static void writeCharacterCode(app.render.DateTime name, app.render.Settings export) {
        export.write(packDateTime(name));
    }

    public static void writeShape(Shape3d shape3d, ExportContext context, boolean compat2013) {
        var prefix = compat2013 ? "w14" : "a";
        writeShape3d(prefix, shape3d, context, false);
    }

    public static void writeIfNeeded(DocumentWriter writer, BorderSpec value) {
        if (value.isEnabled()) {
            writeBorder(writer, value);
        }
    }

    public static boolean containsId(app.render.Bounds rect, long value) {
        var corners = (ArrayList<Long>) MathUtil.copyList(GraphicsUtils.getCornerPoints(rect));
        for (Long corner : corners) {
            if (MathUtil.equalLongs(corner, value)) {
                return true;
            }
        }
        return false;
    }

    public static String truncateWithEllipsis(String text, app.render.TextMeasurer measurer) {
        var marker = StringUtils.indexOfAny(text, new char[] { '\r', '\n' });
        // Only the first line is measured, trimmed at the first CR or LF.
        if (marker >= 0) {
            text = StringUtils.trim(text.substring(0, marker));
        }

        float textWidth = measurer.measure(text);
        float maxWidth = 182.25f;
        if (textWidth <= maxWidth) {
            return text;
        }

        float ellipsisWidth = measurer.measure("...");
        float targetWidth = maxWidth - ellipsisWidth;
        // The first cut is proportional to width. For example, 100 characters measuring 400 with a
        // target of 172 gives a cut at 43.
        int charCount = MathUtils.round(text.length() * targetWidth / textWidth);
        float w2 = measurer.measure(text.substring(0, charCount));

        // Step the cut one character at a time until the width crosses the target.
        int sign = FloatMath.sign(w2 - targetWidth);
        if (sign != 0) {
            // An estimate that is too wide shrinks until it fits. One that is too narrow grows
            // until it passes the target, and the check below then backs off one character.
            while (sign == FloatMath.sign(w2 - targetWidth)) {
                charCount -= sign;
                w2 = measurer.measure(text.substring(0, charCount));
            }

            if (w2 > targetWidth) {
                charCount--;
            }
        }

        return text.substring(0, charCount) + "...";
    }

    public static void writeScene(Geometry geometry, ExportContext context, boolean compat2013) {
        var prefix = compat2013 ? "w14" : "a";
        writeScene3d(prefix, geometry, context, false);
    }

    public static int toAlignment(int value) {
        // 0 and 1 swap, 2 stays the same, and any other value throws.
        return switch (value) {
            case 0 -> 1;
            case 1 -> 0;
            case 2 -> 2;
            default -> throw new IllegalArgumentException();
        };
    }

    public static String prefixCs(String s) {
        return StringUtils.format("cs:{0}", s);
    }

    public static app.render.Rect[] createStyleRuns(app.render.Measure drawable, app.render.Bounds source, app.render.Dash[] targets, boolean drawOutline) {
        // An even number of targets uses CoordinateTransformer and an odd number uses ArcTextPath.
        var strategy = (targets.length % 2 == 0)
                ? new CoordinateTransformer()
                : new ArcTextPath();

        return strategy.transformElements(drawable, source, targets, drawOutline);
    }

    public static int checkEffect(int effect) {
        // Values 0 to 8 pass through unchanged, and any other value throws.
        return switch (effect) {
            case 0 -> 0;
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            case 5 -> 5;
            case 6 -> 6;
            case 7 -> 7;
            case 8 -> 8;
            default -> throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: effect");
        };
    }

    public static boolean isFillKind(int kind) {
        return switch (kind) {
            case 20, 21, 22, 23, 24, 25, 26, 27, 50, 51, 52, 71, 72 -> true;
            default -> false;
        };
    }

    public static long pickNearest(long source, long option1, long option2) {
        double d1 = CommonUtils.sqrtPow(
                MathUtil.asDouble(source) - MathUtil.asDouble(option1), 2,
                Math.pow(Float.intBitsToFloat((int)source) - Float.intBitsToFloat((int)option1), 2));
        double d2 = CommonUtils.sqrtPow(
                MathUtil.asDouble(source) - MathUtil.asDouble(option2), 2,
                Math.pow(Float.intBitsToFloat((int)source) - Float.intBitsToFloat((int)option2), 2));
        // On equal distances option2 is returned.
        return (d1 < d2) ? option1 : option2;
    }

    public static boolean isFullyVisible(LinkableShape shape) {
        return isSelectableField(shape) && shape.isLinked();
    }

    public static boolean isBorderKind(int kind) {
        return switch (kind) {
            case 10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 30, 31, 60, 61, 62, 63 -> true;
            default -> false;
        };
    }

    public static boolean hasExtension(Table table) {
        return table.getExtensions() != null
                && table.getExtensions().lookup(4290) != null;
    }

    public static double getAdjustedValue(CompositeShape shape) {
        double adjustedGap = shape.getY();
        // For orientation 1, child 2 must be a TextBox. Its frame length is subtracted, and the
        // result is clamped to 0 instead of going negative.
        if (shape.getOrientation() == 1) {
            var textbox = (TextBox)shape.getChild(2);
            if (adjustedGap > textbox.getFrame().getLength()) {
                adjustedGap -= textbox.getFrame().getLength();
            } else {
                adjustedGap = 0;
            }
        }

        return adjustedGap;
    }
}
