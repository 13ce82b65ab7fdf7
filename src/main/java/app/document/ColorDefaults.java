package app.document;

import app.render.Color2;
import app.render.ColorValue;

/**
 * The page and text colours a page build falls back on (white paper, black text), and the step
 * from a build option's colour to the ColorValue the layout cache keeps.
 */
public final class ColorDefaults {
    public static final ColorValue PAGE_COLOR = ColorValue.of(Color2.WHITE);
    public static final ColorValue TEXT_COLOR = ColorValue.of(Color2.BLACK);

    private ColorDefaults() {
    }

    /** Null for no option, EMPTY for the empty colour, otherwise the colour itself. */
    public static ColorValue resolve(Color2 color) {
        if (color == null) {
            return null;
        }
        return color.isEmpty() ? ColorValue.EMPTY : ColorValue.of(color);
    }

    public static int toArgb(ColorValue color) {
        return color.value.toArgb();
    }
}
