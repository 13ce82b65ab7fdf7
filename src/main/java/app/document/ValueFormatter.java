package app.document;

import app.render.Color2;

/**
 * Attribute values of the XAML flow-document writer (XmlUtil.writeParagraphProperties,
 * writeInsets, the run and shading colours): lengths with their unit, colours as #AARRGGBB and
 * paragraph alignments by their TextAlignment names.
 */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    /** A length in the invariant number form followed by its unit: 12.5 and "pt" give "12.5pt". */
    public static String formatLength(double value, String unit) {
        return XmlUtil.formatDouble(value) + unit;
    }

    /** A colour as XAML writes it, alpha first: #FF0000FF is opaque blue. */
    public static String formatColor(Color2 color) {
        return String.format("#%08X", color.argb);
    }

    /**
     * The TextAlignment name of a paragraph alignment (0 left, 1 centre, 2 right, 3 justified,
     * 4 distributed, which XAML has only as Justify); anything else is Left.
     */
    public static String alignName(int alignment) {
        switch (alignment) {
            case 1:
                return "Center";
            case 2:
                return "Right";
            case 3:
            case 4:
                return "Justify";
            default:
                return "Left";
        }
    }
}
