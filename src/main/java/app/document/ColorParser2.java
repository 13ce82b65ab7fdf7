package app.document;

import app.render.Color2;

/**
 * VML colour values, as shapes' fillcolor, strokecolor and the like give them: "#rrggbb" or
 * "#rgb", or a colour name, either optionally followed by a palette index in brackets
 * ("black [3213]").
 */
public final class ColorParser2 {
    private ColorParser2() {
    }

    /**
     * The colour the value gives, or null when it gives none (an empty value, or one that
     * refers to another colour such as "fill darken(128)").
     */
    public static Color2 parseColor(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        // The palette index after the colour only says where the colour came from.
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            text = text.substring(0, bracket).trim();
        }
        if (text.isEmpty()) {
            return null;
        }
        CssColor parsed = text.charAt(0) == '#'
                ? ColorParser.parseHexColor(text.substring(1))
                : ColorParser.parseColor(text);
        if (parsed == null || parsed.color == null || parsed.color.isEmpty()) {
            return null;
        }
        return parsed.color;
    }

    /**
     * The colour as a VML value: its name where it has one, else "#rrggbb". A colour that is
     * not opaque has no VML value and gives null.
     */
    public static String getName(Color2 color) {
        if (color == null) {
            return null;
        }
        String name = NamedColors.palette.values.get(color);
        if (name != null) {
            return name;
        }
        if (color.getAlpha() != 255) {
            return null;
        }
        return String.format("#%06x", color.argb & 0xFFFFFF);
    }
}
