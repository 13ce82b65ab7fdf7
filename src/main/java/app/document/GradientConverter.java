package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.FillStyle;
import app.render.GradientStop;
import app.render.LinearGradientFill;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.PathGradient;
import app.render.TokenReader;
import java.util.ArrayList;

/**
 * Makes the fill of an SVG gradient element (linearGradient or radialGradient) that a fill url
 * refers to (ShapeConverter). Stops and the geometry attributes are taken from the element, or
 * from the gradient it refers to by href where the element has none, as SVG inherits them.
 * Coordinates in user space (gradientUnits="userSpaceOnUse") are read as lengths; the default
 * objectBoundingBox numbers, and any percentage, are kept as fractions of the bounding box, since
 * the fill is shared by every shape that refers to it.
 */
public final class GradientConverter {
    /** How many href links are followed before the chain is taken as a loop (the project's own choice). */
    private static final int MAX_LINKS = 16;
    /** Corners of the polygon a radial gradient's circle is drawn as (the project's own choice). */
    private static final int CIRCLE_POINTS = 64;

    private GradientConverter() {
    }

    /**
     * Null when the gradient has no stops (it then paints nothing); a solid fill for a single
     * stop; otherwise a linear gradient along x1,y1 to x2,y2 (default 0%,0% to 100%,0%) or a
     * radial one around cx,cy with radius r (default 50%) from the focus fx,fy (default the
     * centre), each with the gradientTransform after its own placement.
     */
    public static FillStyle convert(SvgContext context, SvgNode ref) {
        GradientStop[] stops = readStops(context, ref);
        if (stops.length == 0) {
            return null;
        }
        if (stops.length == 1) {
            return new TokenReader(stops[0].color);
        }
        Color2 first = stops[0].color;
        Color2 last = stops[stops.length - 1].color;
        Matrix2 gradientTransform = null;
        SvgNode transformSource = find(context, ref, "gradientTransform");
        if (transformSource != null) {
            gradientTransform = SvgValues.parseMatrixList(context, transformSource, "gradientTransform", null);
        }
        if ("radialGradient".equals(ref.tagName)) {
            float cx = coordinate(context, ref, "cx", 0.5f);
            float cy = coordinate(context, ref, "cy", 0.5f);
            float r = coordinate(context, ref, "r", 0.5f);
            float fx = coordinate(context, ref, "fx", cx);
            float fy = coordinate(context, ref, "fy", cy);
            long[] points = new long[CIRCLE_POINTS];
            for (int i = 0; i < CIRCLE_POINTS; i++) {
                double angle = 2 * Math.PI * i / CIRCLE_POINTS;
                points[i] = MathUtil.pack((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)));
            }
            PathGradient radial = new PathGradient(PaintFactory.fromPoints(points, false, true), MathUtil.pack(fx, fy));
            // The stops keep SVG's order: offset 0 at the focus, 1 on the circle.
            radial.segments = stops;
            radial.transform = gradientTransform;
            return radial;
        }
        float x1 = coordinate(context, ref, "x1", 0f);
        float y1 = coordinate(context, ref, "y1", 0f);
        float x2 = coordinate(context, ref, "x2", 1f);
        float y2 = coordinate(context, ref, "y2", 0f);
        float length = (float) Math.hypot(x2 - x1, y2 - y1);
        if (length == 0f) {
            // A gradient of no length paints its last stop (SVG 1.1, 13.2.2).
            return new TokenReader(last);
        }
        // LinearGradientFill runs along x over its bounds; it is turned onto the gradient vector.
        LinearGradientFill linear = new LinearGradientFill(new Bounds(x1, y1, length, length), first, last);
        linear.stops = stops;
        Matrix2 placement = new Matrix2();
        float degrees = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        if (degrees != 0f) {
            placement.translate(-x1, -y1, 1);
            placement.rotate(degrees, 1);
            placement.translate(x1, y1, 1);
        }
        if (gradientTransform != null) {
            placement.multiply(gradientTransform, 1);
        }
        linear.transform = placement.isIdentity() ? null : placement;
        return linear;
    }

    /**
     * The stops of the gradient or of the first gradient its href chain leads to that has any:
     * offsets clamped to 0..1 and never below the one before, colours with their stop-opacity.
     */
    public static GradientStop[] readStops(SvgContext context, SvgNode ref) {
        SvgNode node = ref;
        for (int links = 0; node != null && links <= MAX_LINKS; links++) {
            ArrayList<GradientStop> stops = new ArrayList<>();
            float previous = 0f;
            if (node.children != null) {
                for (SvgNode child : node.children) {
                    if (!"stop".equals(child.tagName)) {
                        continue;
                    }
                    float offset = Math.max(previous, Math.min(1f, Math.max(0f, number(child.lookupName("offset", "0"), 0f))));
                    previous = offset;
                    stops.add(new GradientStop(stopColor(child), offset));
                }
            }
            if (!stops.isEmpty()) {
                return stops.toArray(new GradientStop[0]);
            }
            node = linked(context, node);
        }
        return new GradientStop[0];
    }

    private static Color2 stopColor(SvgNode stop) {
        Color2 color = stop.computedStyle.getColor("stop-color");
        if (color == null) {
            color = ColorParser2.parseColor(stop.lookupName("stop-color", null));
        }
        if (color == null) {
            // stop-color's initial value.
            color = Color2.BLACK;
        }
        float opacity = SvgValues.resolveOpacity(stop, "stop-opacity");
        if (Float.isNaN(opacity)) {
            opacity = number(stop.lookupName("stop-opacity", null), 1f);
        }
        opacity = Math.max(0f, Math.min(1f, opacity));
        return opacity >= 1f ? color : new Color2(Math.round(color.alpha() * opacity), color);
    }

    /** The gradient the node's href (or xlink:href) names; null when it names none. */
    private static SvgNode linked(SvgContext context, SvgNode node) {
        String href = node.lookupName("href", null);
        if (href == null) {
            href = node.lookupName("xlink:href", null);
        }
        return href == null ? null : context.findNode(href);
    }

    /** The node of the href chain that sets the attribute; null when none does. */
    private static SvgNode find(SvgContext context, SvgNode ref, String name) {
        SvgNode node = ref;
        for (int links = 0; node != null && links <= MAX_LINKS; links++) {
            if (node.lookupName(name, null) != null) {
                return node;
            }
            node = linked(context, node);
        }
        return null;
    }

    private static float coordinate(SvgContext context, SvgNode ref, String name, float defaultValue) {
        SvgNode node = find(context, ref, name);
        if (node == null) {
            return defaultValue;
        }
        String value = node.lookupName(name, null).trim();
        if (value.endsWith("%") || !isUserSpace(context, ref)) {
            // objectBoundingBox numbers are fractions already; a percentage is read as one.
            return number(value, defaultValue);
        }
        return SvgValues.resolveUnitLength(context, node, name, defaultValue);
    }

    /** gradientUnits="userSpaceOnUse" on the gradient or the one it inherits from. */
    private static boolean isUserSpace(SvgContext context, SvgNode ref) {
        SvgNode node = find(context, ref, "gradientUnits");
        return node != null && "userSpaceOnUse".equals(node.lookupName("gradientUnits", null).trim());
    }

    /** A plain number, or a percentage as a fraction; defaultValue when it is neither. */
    private static float number(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        String value = text.trim();
        boolean percent = value.endsWith("%");
        if (percent) {
            value = value.substring(0, value.length() - 1).trim();
        }
        double parsed;
        try {
            parsed = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return (float) (percent ? parsed / 100.0 : parsed);
    }
}
