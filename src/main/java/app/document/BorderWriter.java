package app.document;

import app.render.Color2;

/**
 * Writes borders as the CSS declarations of an HTML export element (Style2): per side the
 * border-side-style, -width and -color longhands, or the border-side shorthand when compact. The
 * sides use BorderSpec's codes (0 bottom, 1 left, 2 right, 3 top); the inside borders take
 * TableHandler's kinds (4 vertical, 5 horizontal). The HTML import (BorderSpec.sideBorder,
 * BorderSpec.insideBorder) reads back what is written here by property name.
 */
public final class BorderWriter {

    /** The side names of the side codes 0 to 3. */
    private static final String[] SIDE_NAMES = {"bottom", "left", "right", "top"};

    private BorderWriter() {
    }

    /**
     * Writes the four sides of a table or cell. With includeEdges a side without a visible border
     * is written as border-side-style: none, so it states the edge; without it such a side is left
     * out. With roundtrip a line style or width CSS cannot say is kept in the -aw- declarations.
     */
    public static void writeBorders(Style2 style, Border top, Border left, Border bottom, Border right,
            boolean includeEdges, boolean roundtrip) {
        write(style, top, 3, includeEdges, roundtrip, false);
        write(style, left, 1, includeEdges, roundtrip, false);
        write(style, bottom, 0, includeEdges, roundtrip, false);
        write(style, right, 2, includeEdges, roundtrip, false);
    }

    /**
     * Writes a table's inside border (kind 4 vertical, 5 horizontal, as TableHandler passes them) as
     * the -aw-border-insidev or -aw-border-insideh style, width and colour, which CSS has no
     * property for. Other kinds write
     * nothing.
     */
    public static void writeInsideBorder(Style2 style, Border border, int kind) {
        String prefix;
        switch (kind) {
            case 4:
                prefix = "-aw-border-insidev";
                break;
            case 5:
                prefix = "-aw-border-insideh";
                break;
            default:
                return;
        }
        if (border == null || !border.isVisible()) {
            style.setProperty(prefix + "-style", "none");
            return;
        }
        // The Word line style itself, with the width its lines and gaps take together, which the
        // import divides by the style's line factor again.
        style.setProperty(prefix + "-style", wordStyleName(border.getStyle()));
        style.setLength(prefix + "-width", border.getLineWidth(), 4);
        if (!isEmpty(border.getColor())) {
            style.setColor(prefix + "-color", border.getColor());
        }
    }

    /**
     * Writes one side (code 0 bottom, 1 left, 2 right, 3 top). A visible border gets the CSS line
     * style nearest to its Word style, the width its lines and gaps take together (in points) and
     * its colour (left out when it has none). A side without a visible border is written as none
     * only with includeEdge. With roundtrip, when the CSS style is not the Word style, the Word
     * style goes to -aw-border-side-style and its one-line width to -aw-border-side-width
     * (BorderSpec's override keys). With compact the side is one border-side shorthand.
     */
    public static void write(Style2 style, Border border, int side, boolean includeEdge, boolean roundtrip,
            boolean compact) {
        if (side < 0 || side >= SIDE_NAMES.length) {
            return;
        }
        String name = "border-" + SIDE_NAMES[side];
        if (border == null || !border.isVisible()) {
            if (includeEdge) {
                style.setProperty(name + "-style", "none");
            }
            return;
        }
        int wordStyle = border.getStyle();
        CssKeyword cssStyle = cssStyle(wordStyle);
        Length width = new Length(border.getLineWidth(), 4);
        Color2 color = border.getColor();
        boolean hasColor = !isEmpty(color);
        if (compact) {
            CssValueList terms = new CssValueList();
            terms.add(width);
            terms.add(cssStyle);
            if (hasColor) {
                terms.add(new CssColor(color));
            }
            style.properties.add(new NamedStream(name, new BorderStyle(terms)));
        } else {
            style.properties.add(new NamedStream(name + "-style", cssStyle, (byte) 0));
            style.properties.add(new NamedStream(name + "-width", width, (byte) 0));
            if (hasColor) {
                style.setColor(name + "-color", color);
            }
        }
        if (roundtrip && BorderSpec.borderStyleMap.get(cssStyle) != wordStyle) {
            style.setProperty("-aw-" + name + "-style", wordStyleName(wordStyle));
            style.setLength("-aw-" + name + "-width", border.getWidth(), 4);
        }
    }

    /**
     * The CSS line style for a Word border style: the styles BorderSpec maps from CSS go back to
     * their keyword; of the others, the multi-line styles are written double, the dashed ones
     * dashed and the rest solid (the project's own choice of the nearest CSS look).
     */
    public static CssKeyword cssStyle(int wordStyle) {
        switch (wordStyle) {
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
                return CssKeyword.DOUBLE;
            case 6:
                return CssKeyword.DOTTED;
            case 7:
            case 8:
            case 9:
            case 22:
            case 23:
                return CssKeyword.DASHED;
            case 24:
                return CssKeyword.GROOVE;
            case 25:
                return CssKeyword.RIDGE;
            case 26:
                return CssKeyword.OUTSET;
            case 27:
                return CssKeyword.INSET;
            default:
                return CssKeyword.SOLID;
        }
    }

    /** The keyword BorderSpec.borderStyleMap reads as the Word border style; "single" for others. */
    public static String wordStyleName(int wordStyle) {
        switch (wordStyle) {
            case 2:
                return "thick";
            case 3:
                return "double";
            case 5:
                return "hairline";
            case 6:
                return "dot";
            case 7:
                return "dash-large-gap";
            case 8:
                return "dot-dash";
            case 9:
                return "dot-dot-dash";
            case 10:
                return "triple";
            case 11:
                return "thin-thick-small-gap";
            case 12:
                return "thick-thin-small-gap";
            case 13:
                return "thin-thick-thin-small-gap";
            case 14:
                return "thin-thick-medium-gap";
            case 15:
                return "thick-thin-medium-gap";
            case 16:
                return "thin-thick-thin-medium-gap";
            case 17:
                return "thin-thick-large-gap";
            case 18:
                return "thick-thin-large-gap";
            case 19:
                return "thin-thick-thin-large-gap";
            case 20:
                return "wave";
            case 21:
                return "double-wave";
            case 22:
                return "dash-small-gap";
            case 23:
                return "dash-dot-stroker";
            case 24:
                return "emboss-3d";
            case 25:
                return "engrave-3d";
            case 26:
                return "outset";
            case 27:
                return "inset";
            default:
                return "single";
        }
    }

    private static boolean isEmpty(Color2 color) {
        return color == null || color.isEmpty();
    }
}
