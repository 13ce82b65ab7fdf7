package app.document;

/**
 * The generated content of a ::before or ::after box or a list marker: normal (initial) or none on
 * their own, or a list of strings, urls, functions such as counter() and attr(), and the quote
 * keywords.
 */
public final class ContentProperty extends TermListProperty {
    private static final CssKeyword[] QUOTES = new CssKeyword[]{
        new CssIdentifier("open-quote"), new CssIdentifier("close-quote"),
        new CssIdentifier("no-open-quote"), new CssIdentifier("no-close-quote")};

    public ContentProperty() {
        super("content", false, new BorderStyle(CssKeyword.NORMAL));
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        CssKeyword first = values.get(index);
        if (first.isSame(CssKeyword.NORMAL) || first.isSame(CssKeyword.NONE)) {
            return 1;
        }
        int taken = 0;
        while (index + taken < values.getCount()) {
            CssKeyword term = values.get(index + taken);
            boolean part = term.type == CssKeyword.STRING || term.type == CssKeyword.URL
                    || term.type == CssKeyword.FUNCTION || term.isOneOf(QUOTES);
            if (!part) {
                break;
            }
            taken++;
        }
        return taken;
    }
}
