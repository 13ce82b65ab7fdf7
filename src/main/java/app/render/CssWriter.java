package app.render;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds CSS text. As a style sheet it writes rule blocks (selector, properties, closeBlock)
 * into builder, one property per line when newlines are on; as an inline style it collects
 * declarations with set and its helpers, each name once, and toString joins them.
 */
public final class CssWriter {
    public final StringBuilder builder = new StringBuilder();
    public int indent;
    private final boolean newlines;
    private final LinkedHashMap<String, String> declarations = new LinkedHashMap<>();
    private boolean inBlock;

    /** An inline style, or a style sheet written on one line. */
    public CssWriter() {
        this(false);
    }

    /** A style sheet; with newlines each rule and property starts a new, indented line. */
    public CssWriter(boolean newlines) {
        this.newlines = newlines;
    }

    /** Starts a line at the current indent (a space when newlines are off). */
    public void newline() {
        if (newlines) {
            if (builder.length() > 0) {
                builder.append("\r\n");
            }
            for (int i = 0; i < indent; i++) {
                builder.append('\t');
            }
        } else if (builder.length() > 0) {
            builder.append(' ');
        }
    }

    public void selector(String selector) {
        newline();
        builder.append(selector).append(" {");
        indent++;
        inBlock = true;
    }

    public void property(String name, String value) {
        if (!inBlock) {
            throw new IllegalStateException("property outside a block");
        }
        newline();
        builder.append(name).append(": ").append(value).append(';');
    }

    /** A whole-number property with its unit: ("margin", 0, "pt") gives "margin: 0pt;". */
    public void propertyInt(String name, int value, String unit) {
        property(name, value + unit);
    }

    public void closeBlock() {
        if (--indent < 0) {
            indent = 0;
        }
        newline();
        builder.append('}');
        inBlock = false;
    }

    /** Sets an inline declaration; a later value for the same name replaces the earlier one. */
    public void set(String name, String value) {
        declarations.put(name, value);
    }

    public void setLength(String name, float value, String unit) {
        set(name, number(value) + unit);
    }

    /** A length in whole units (pixels), rounded half up. */
    public void setPixels(String name, double value, String unit) {
        set(name, Math.round(value) + unit);
    }

    /** left and top in points from a packed point. */
    public void setPosition(long point) {
        setLength("left", Float.intBitsToFloat((int) point), "pt");
        setLength("top", Float.intBitsToFloat((int) (point >> 32)), "pt");
    }

    /** width and height in points from a packed size. */
    public void setSize(long size) {
        setLength("width", Float.intBitsToFloat((int) size), "pt");
        setLength("height", Float.intBitsToFloat((int) (size >> 32)), "pt");
    }

    /** A clip rectangle, given as its top, right, bottom and left edges in points. */
    public void setClip(Bounds clip) {
        set("clip", "rect(" + number(clip.y) + "pt, " + number(clip.right()) + "pt, " + number(clip.bottom())
            + "pt, " + number(clip.x) + "pt)");
    }

    /** A CSS matrix transform about the top-left corner; the offsets are in points. */
    public void setTransform(Matrix2 m) {
        set("transform-origin", "0 0");
        set("transform", "matrix(" + number(m.scaleX) + ", " + number(m.shearY) + ", " + number(m.shearX) + ", "
            + number(m.scaleY) + ", " + number(m.translateX * 96.0f / 72.0f) + ", " + number(m.translateY * 96.0f / 72.0f)
            + ")");
    }

    /** Up to three decimals, with trailing zeros dropped: 12.5 gives "12.5", 3 gives "3". */
    static String number(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        String s = String.format(Locale.ROOT, "%.3f", value);
        s = s.indexOf('.') >= 0 ? s.replaceAll("0+$", "").replaceAll("\\.$", "") : s;
        return "-0".equals(s) ? "0" : s;
    }

    @Override
    public String toString() {
        if (declarations.isEmpty()) {
            return builder.toString();
        }
        StringBuilder sb = new StringBuilder(builder);
        for (Map.Entry<String, String> e : declarations.entrySet()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(e.getKey()).append(": ").append(e.getValue()).append(';');
        }
        return sb.toString();
    }
}
