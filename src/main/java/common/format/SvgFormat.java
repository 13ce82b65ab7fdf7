package common.format;

import app.render.Color2;
import app.render.Matrix2;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** How SVG attribute values are written. */
public final class SvgFormat {
    private SvgFormat() {
    }

    /**
     * A number with at most three decimals for coordinates and lengths, or four for ratios such as
     * opacities; trailing zeros are dropped and NaN or infinity write 0.
     */
    public static String formatNumber(float value, boolean coordinate) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        String s = new BigDecimal(value).setScale(coordinate ? 3 : 4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    /** "#rrggbb", or "none" for the empty colour. */
    public static String colorString(Color2 color) {
        if (color == null || color.isEmpty()) {
            return "none";
        }
        return String.format("#%06x", color.toArgb() & 0xFFFFFF);
    }

    /** "matrix(a b c d e f)" in SVG's order. */
    public static String transformString(Matrix2 m) {
        return "matrix(" + formatNumber(m.scaleX, false) + " " + formatNumber(m.shearY, false) + " "
                + formatNumber(m.shearX, false) + " " + formatNumber(m.scaleY, false) + " "
                + formatNumber(m.translateX, true) + " " + formatNumber(m.translateY, true) + ")";
    }

    /** Font style bits: 1 bold, 2 italic. */
    public static String fontWeightString(int style) {
        return (style & 1) != 0 ? "bold" : "normal";
    }

    public static String fontStyleString(int style) {
        return (style & 2) != 0 ? "italic" : "normal";
    }
}
