package app.document;

/**
 * The lines drawn with text: none (initial), or one or more of underline, overline, line-through
 * and blink, each at most once. The value is the list of them.
 */
public final class TextDecorationProperty extends TermListProperty {
    public static final CssKeyword OVERLINE = new CssIdentifier("overline");
    public static final CssKeyword BLINK = new CssIdentifier("blink");
    private static final CssKeyword[] LINES = new CssKeyword[]{CssKeyword.UNDERLINE, OVERLINE, CssKeyword.LINE_THROUGH, BLINK};

    public TextDecorationProperty() {
        super("text-decoration", false, new BorderStyle(CssKeyword.NONE));
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        if (values.get(index).isSame(CssKeyword.NONE)) {
            return 1;
        }
        int taken = 0;
        while (index + taken < values.getCount()) {
            CssKeyword term = values.get(index + taken);
            if (!term.isOneOf(LINES) || seenBefore(values, index, taken, term)) {
                break;
            }
            taken++;
        }
        return taken;
    }

    private static boolean seenBefore(CssValueList values, int index, int count, CssKeyword term) {
        for (int i = index; i < index + count; i++) {
            if (values.get(i).isSame(term)) {
                return true;
            }
        }
        return false;
    }
}
