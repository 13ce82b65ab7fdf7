package app.document;

import app.render.Color2;
import app.render.HslColor;
import java.util.List;

/**
 * The colour a WordprocessingML theme reference stands for (w:themeColor with w:themeTint and
 * w:themeShade on borders and shading, ECMA-376 Part 1 17.3.2): the theme's colour, made lighter
 * by the tint or darker by the shade, both hex bytes ("BF") applied to the HSL luminance.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    /**
     * The theme colour with its tint and shade applied, or null when no theme colour is named or
     * the theme lacks it. text1/text2/background1/background2 take the dark and light colours
     * they stand for (dk1, dk2, lt1, lt2) when the theme does not hold them itself.
     */
    public static Color2 resolve(String themeColor, String tint, String shade, ThemePart theme) {
        if (theme == null) {
            return null;
        }
        int index = ThemeColors.themeIndexFromName(themeColor);
        if (index == -1) {
            return null;
        }
        FormulaPart part = theme.getColor(index);
        if (part == null && index >= ThemeColors.THEME_TEXT1) {
            part = theme.getColor(mappedIndex(index));
        }
        Color2 color = part == null ? null : part.resolve(theme);
        if (color == null) {
            return null;
        }
        int tintValue = parseByte(tint);
        int shadeValue = parseByte(shade);
        if (tintValue < 0 && shadeValue < 0) {
            return color;
        }
        HslColor hsl = new HslColor(color);
        if (tintValue >= 0) {
            // The luminance moves towards white: L * tint + (1 - tint).
            double t = tintValue / 255.0;
            hsl.setLuminance(hsl.luminance * t + (1.0 - t));
        }
        if (shadeValue >= 0) {
            // The luminance moves towards black: L * shade.
            hsl.setLuminance(hsl.luminance * (shadeValue / 255.0));
        }
        return hsl.toRgb();
    }

    /** text1 -> dk1, text2 -> dk2, background1 -> lt1, background2 -> lt2. */
    private static int mappedIndex(int index) {
        switch (index) {
            case ThemeColors.THEME_TEXT1:
                return ThemeColors.THEME_DARK1;
            case ThemeColors.THEME_TEXT2:
                return ThemeColors.THEME_DARK2;
            case ThemeColors.THEME_BACKGROUND1:
                return ThemeColors.THEME_LIGHT1;
            default:
                return ThemeColors.THEME_LIGHT2;
        }
    }

    /** The value of a hex byte ("BF" is 191), or -1 when none is given or it does not parse. */
    private static int parseByte(String hex) {
        if (hex == null || hex.isEmpty()) {
            return -1;
        }
        try {
            int value = Integer.parseInt(hex.trim(), 16);
            return value >= 0 && value <= 255 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The colour the first rule that takes the value gives (ColorSpec: a number format's colour
     * sections), or the empty colour when no rule takes it.
     */
    public static Color2 resolve(double value, List<ColorSpec.Rule> rules) {
        if (rules != null) {
            for (ColorSpec.Rule rule : rules) {
                if (rule.matches(value)) {
                    return rule.color;
                }
            }
        }
        return Color2.EMPTY;
    }
}
