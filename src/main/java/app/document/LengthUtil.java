package app.document;

import app.render.GraphicsUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers that turn CSS values into absolute lengths in points and read a node's direction. A
 * value that gives no absolute length (a keyword, a percentage, a font-relative length) converts to
 * -Double.MAX_VALUE in the point helpers and to NaN in toLength and toPixels.
 */
public final class LengthUtil {
    private LengthUtil() {
    }

    /** The length in points, or -Double.MAX_VALUE when the value is not an absolute length. */
    public static double toPoints(CssKeyword value) {
        Length length = value instanceof Length ? (Length) value : null;
        if (length == null || length.isFontRelative()) {
            return -Double.MAX_VALUE;
        }
        return length.toPoints();
    }

    /** The points of the value the style stands on. */
    public static double toPoints(BorderStyle style) {
        return style == null ? -Double.MAX_VALUE : toPoints(style.getValue());
    }

    /** A computed font-size value in points, or -Double.MAX_VALUE. */
    public static double fontSize(BorderStyle style) {
        return toPoints(style);
    }

    /** A declared length in points, or -Double.MAX_VALUE. */
    public static double parseLength(BorderStyle style) {
        return toPoints(style);
    }

    /** The length in points, or NaN when the value is not an absolute length. */
    public static double toLength(CssKeyword value) {
        double points = toPoints(value);
        return points == -Double.MAX_VALUE ? Double.NaN : points;
    }

    public static double toLength(BorderStyle style) {
        return style == null ? Double.NaN : toLength(style.getValue());
    }

    /** The length in pixels at 96 per inch, or NaN when the value is not an absolute length. */
    public static double toPixels(CssKeyword value) {
        double points = toLength(value);
        return Double.isNaN(points) ? points : GraphicsUtils.pointsToPixels96(points);
    }

    /** A border width in points: thin, medium and thick keywords or a length (see BorderSpec). */
    public static double toBorderWidth(BorderStyle style) {
        if (style == null || style.getValue() == null) {
            return 0.0;
        }
        double width = BorderSpec.widthOf(style.getValue());
        return width == -Double.MAX_VALUE ? 0.0 : width;
    }

    /** 1 for the root of a tree (no element above it), else 0; rem lengths resolve only there. */
    public static int getContextMode(SvgNode node) {
        return node != null && !(node.parent instanceof SvgNode) ? 1 : 0;
    }

    /**
     * A font-relative length in points against the base font size: em times the size, ex half of
     * it, rem the same as em at the root (mode 1). Other lengths give their points; what can't be
     * resolved gives -Double.MAX_VALUE.
     */
    public static double toAbsolute(Length length, double baseSize, int mode) {
        switch (length.unit) {
            case 7:
                return length.value * baseSize;
            case 8:
                return length.value * baseSize / 2.0;
            case 9:
                return mode == 1 ? length.value * baseSize : -Double.MAX_VALUE;
            default:
                return toPoints(length);
        }
    }

    /** Whether the node's direction is right to left (its own style first, else the inherited one). */
    public static boolean direction(SvgNode node) {
        String dir = node.computedStyle != null ? node.computedStyle.getValue("direction") : null;
        if (dir == null && node.parentStyle != null) {
            dir = node.parentStyle.getValue("direction");
        }
        return "rtl".equalsIgnoreCase(dir);
    }

    /** The alignment that start means for the direction: right for right to left, else left. */
    public static BorderStyle startAlignment(boolean rightToLeft) {
        return new BorderStyle(rightToLeft ? CssKeyword.RIGHT : CssKeyword.LEFT);
    }

    /** The class names in an attribute, split at whitespace, without empty names. */
    public static String[] splitWhitespace(String text) {
        ArrayList<String> names = new ArrayList<>();
        for (String name : text.trim().split("\\s+")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The vertical-align keywords that a paragraph's font alignment can stand for: 3 middle, 4 top
     * and 5 bottom (font alignments 1 center, 0 top and 3 bottom); any other name gives -1.
     */
    public static final KeywordTable alignParser = new KeywordTable(new String[] { "middle", "top", "bottom" }, new int[] { 3, 4, 5 });

    /**
     * The vertical-align keyword for a paragraph's font alignment: 0 top, 1 center, 3 bottom;
     * anything else (2 baseline, 4 auto) is baseline.
     */
    public static CssKeyword toVerticalAlign(int fontAlignment) {
        switch (fontAlignment) {
            case 0:
                return CssKeyword.TOP;
            case 1:
                return CssKeyword.MIDDLE;
            case 3:
                return CssKeyword.BOTTOM;
            default:
                return CssKeyword.BASELINE;
        }
    }

    /** Names mapped to codes, read case-sensitively (callers normalize first). */
    public static final class KeywordTable {
        private final HashMap<String, Integer> codes = new HashMap<>();

        public KeywordTable(String[] names, int[] values) {
            for (int i = 0; i < names.length; i++) {
                codes.put(names[i], values[i]);
            }
        }

        /** The code of the name, or -1 when the table doesn't hold it. */
        public int parse(String name) {
            Integer code = name == null ? null : codes.get(name);
            return code == null ? -1 : code;
        }
    }
}
