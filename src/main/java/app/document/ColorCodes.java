package app.document;

import app.render.Color2;

/**
 * The sixteen colors that highlight and character color codes stand for: 1 black, 2 blue,
 * 3 cyan, 4 green, 5 magenta, 6 red, 7 yellow, 8 white, 9 dark blue, 10 dark cyan, 11 dark
 * green, 12 dark magenta, 13 dark red, 14 dark yellow, 15 dark gray, 16 light gray; 0 is none.
 */
public final class ColorCodes {
    private static final int[] RGB = {
        0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00, 0xFFFFFF,
        0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0};

    private ColorCodes() {
    }

    /** The color of a code; the empty color for 0 and codes out of range. */
    public static Color2 fromCode(int code) {
        if (code < 1 || code > RGB.length) {
            return Color2.EMPTY;
        }
        int rgb = RGB[code - 1];
        return new Color2(255, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    /** The code of an opaque color that is one of the sixteen; 0 for any other color. */
    public static int toCode(Color2 color) {
        if (color == null || color.getAlpha() != 255) {
            return 0;
        }
        int rgb = (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
        for (int i = 0; i < RGB.length; i++) {
            if (RGB[i] == rgb) {
                return i + 1;
            }
        }
        return 0;
    }
}
