package app.document;

import app.render.Bounds;
import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.PaintFill;
import app.render.PathNode;
import app.render.Subpath;
import java.util.ArrayList;

public final class XmlUtil {
    /**
     * Only type-1 line heights are handled. Percentages scale the fixed 12pt base, and unitless
     * numbers scale the font size, defaulting to 12 when "font-size" is absent.
     */
    public static void applyLineHeight(ComputedStyle style, ValueSink sink) {
        StyleProperty prop = style.properties.findProperty("line-height");
        if (prop == null) {
            return;
        }
        int styleType = prop.target.getType();
        if (styleType != 1) {
            return;
        }
        FontSpec3 weight = FontSpec3.class.isInstance(prop) ? (FontSpec3) prop : null;
        boolean isPercent = false;
        if (weight != null && weight.kind.getValue().type == 5) {
            isPercent = true;
        }
        double fontSize = 12.0d;
        if (isPercent) {
            // Percentages are taken relative to the default 12pt size
            PrimitiveValue kind = weight.kind.getValue();
            // For example, 150% gives 1.5 * 12 = 18, written with unit 2.
            double v = ((PercentValue) kind).value / 100.0d * 12.0d;
            sink.setUnit(2);
            sink.setValue(v);
            return;
        }
        PrimitiveValue value = prop.target.getValue();
        int kind2 = value.type;
        if (kind2 != 3) {
            if (kind2 == 5) {
                return;
            }
            double points = LengthUtil.toPoints(value);
            // -1.7976931348623157E308 is -Double.MAX_VALUE, and the code treats it as "no
            // conversion". In that case nothing is written to the sink.
            if (!MathUtils.isEqual(points, -1.7976931348623157E308d)) {
                sink.setUnit(0);
                sink.setValue(points);
                return;
            }
            return;
        }
        double value2 = ((NumberValue) value).value;
        // Zero and negative multipliers are ignored. For example, 1.5 with a 10pt font size writes
        // 15 with unit 0.
        if (value2 > 0.0d) {
            StyleProperty fontStyle = style.properties.findProperty("font-size");
            if (fontStyle != null) {
                fontSize = LengthUtil.fontSize(fontStyle.target);
            }
            if (!MathUtils.isEqual(fontSize, -1.7976931348623157E308d)) {
                sink.setUnit(0);
                sink.setValue(value2 * fontSize);
            }
        }
    }

    /**
     * A null source writes nothing. The two closing calls pair with tagName and "dgm:dataModel" in
     * reverse order, and the four lists are written in this fixed sequence inside the data model.
     */
    public static void writeDataModel(String tagName, TableContext source, ExportContext context) {
        if (source != null) {
            XmlWriter writer = context.currentWriter;
            writer.startElement(tagName);
            writer.writeValueAttribute("useDef", source.merged);
            writer.startElement("dgm:dataModel");
            writePointList(source.cells, context);
            writeConnectionList(source.rows, context);
            writeBackground(source.state, context);
            writeDiagram(source.layout, context);
            writer.closeElement(false);
            writer.closeElement(false);
        }
    }

    public static void writeWrapText(DrawingProperties drawing, ExportContext context) {
        int resolved;
        AttributeWriter writer = context.currentWriter;
        Object obj = drawing.wrapValue;
        // A missing wrap value is written as the name for 0.
        if (obj != null) {
            resolved = ((Integer) obj).intValue();
        } else {
            resolved = 0;
        }
        writer.writeAttribute("wrapText", BlendMode.wrapTypes.nameOf(resolved, ""));
    }

    public static void writeEscapedText(ContentNode fragment, String text) {
        // All three markers map to the same replacement. They are applied one after another to the
        // result of the previous replace.
        insertContent(fragment, new Text2(fragment.getText(), text.replace(Flags3.markerA, Flags3.replacement).replace(Flags3.markerB, Flags3.replacement).replace(Flags3.markerC, Flags3.replacement)), true);
    }

    public static FillStyle buildRenderable(ShapeNode outline, long parentBounds) {
        long ox;
        ImageProperties fill = outline.getFill();
        PaintFactory renderer = new PaintFactory();
        Subpath subpath = new Subpath();
        subpath.closed = true;
        MathUtil.appendSubpath(renderer.subpaths, subpath);
        // The packed parentBounds gives the width from its low 32 bits taken as float bits.
        Bounds bounds = new Bounds(0.0f, 0.0f, Float.intBitsToFloat((int) parentBounds), MathUtil.angleToRadians(parentBounds));
        if (outline.isBackgroundFilled()) {
            long origin = GraphicsUtils.mapToPoint((float) fill.getX(), (float) fill.getY(), bounds);
            long pathBounds = GraphicsUtils.getCenterPoint(bounds);
            float ox2 = (float) outline.getLineWidth();
            Matrix2 offset = new Matrix2();
            offset.translate(ox2, pathBounds);
            ox = offset.apply(origin);
            subpath.addArc(GraphicsUtils.getRotatedCorners(bounds, (float) outline.getLineWidth()), false);
        } else {
            Bounds bounds2 = GraphicsUtils.getTransformedBounds(bounds, (float) outline.getLineWidth());
            ox = GraphicsUtils.mapToPoint((float) fill.getX(), (float) fill.getY(), bounds2);
            subpath.addRect(bounds2);
        }
        ImageProperties fill2 = outline.getFill();
        // When this check passes, a wrapper of the fill's color and scale is returned, and the
        // subpath built above is not used.
        if (isSameFieldRange(fill2)) {
            return createWrapper(fill2.getColor(), fill2.getScale());
        }
        PaintFill policy = new PaintFill(renderer, ox);
        buildGradientStops(outline, policy);
        return policy;
    }

    public static void addOpacityStop(RenderContext context, ArrayList<Effect> effects) {
        int value = ((Integer) context.getPropertyValue(386)).intValue();
        // Values of 65536 or more add no effect. Below that, the amount is value / 65536, so 32768
        // gives 0.5.
        if (value < 65536) {
            AlphaModFix policy = new AlphaModFix();
            policy.amount = value / 65536.0d;
            effects.add(policy);
        }
    }

    public static void applyStyleOnce(ComputedStyle style, ShapeNode target, int propertyId, int styleSlot) {
        BorderSpec properties = BorderSpec.sideBorder(style, propertyId);
        // Unstyled sides leave the target's existing border in that slot untouched.
        if (!properties.unstyled) {
            Border resolved = new Border();
            properties.applyTo(resolved);
            target.borders.setBorder(styleSlot, resolved);
        }
    }

    public static void writeColorRamp(String tagName, GlyphRunBuffer source, ExportContext context) {
        XmlWriter writer = context.currentWriter;
        writer.startElement(tagName);
        int method = source.maxRuns;
        writer.writeAttributeWithDefault("meth", FormatUtil.METHODS.nameOf(method, ""), "span");
        int direction = source.minRuns;
        writer.writeAttributeWithDefault("hueDir", FormatUtil.DIRECTIONS.nameOf(direction, ""), "cw");
        // Each color becomes an "a" element in list order.
        for (FormulaPart color : source.runs) {
            writeColor("a", color, context);
        }
        writer.closeElement(false);
    }

    public static LongRange selectMaxPoint(ArrayList<LongRange> values) {
        // The list must be non-empty. The first element is the fallback even if it fails the
        // overlap test, and strict ">" keeps the earlier range on ties.
        LongRange max = values.get(0);
        for (LongRange range : values) {
            if (MathUtils.overlaps(MathUtil.unpackCoord(range.low), MathUtil.unpackCoord(range.high)) && MathUtil.unpackCoord(range.low) > MathUtil.unpackCoord(max.low)) {
                max = range;
            }
        }
        return max;
    }

    public static void writeRange(Marker3 point, RangeSpec range) {
        point.setRange(new SizedTextRun(1, range.start, range.end));
    }

    public static void applyClip(Bounds bounds, PathNode path) {
        Subpath boundaryPath = Subpath.fromBounds(bounds);
        MathUtil.appendSubpath(path.sourceData.subpaths, boundaryPath);
    }

    public static FillStyle createRenderable(ShapeNode shape, PathNode program, long parentBounds) {
        ImageProperties fill = shape.getFill();
        if (isSameFieldRange(fill)) {
            return createWrapper(fill.getColor(), fill.getScale());
        }
        PaintFill queue = new PaintFill(program.sourceData, parentBounds);
        buildGradientStops(shape, queue);
        return queue;
    }
}
