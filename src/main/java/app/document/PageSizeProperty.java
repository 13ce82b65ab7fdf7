package app.document;

/**
 * The size of the page box (an @page declaration): auto (initial), one length for a square page
 * or a width and a height, or a page size name (such as a4 or letter) and an orientation
 * (portrait or landscape), each of them optional but not both.
 */
public final class PageSizeProperty extends TermListProperty {
    public static final CssKeyword PORTRAIT = new CssIdentifier("portrait");
    public static final CssKeyword LANDSCAPE = new CssIdentifier("landscape");
    private static final CssKeyword[] ORIENTATIONS = new CssKeyword[]{PORTRAIT, LANDSCAPE};

    public PageSizeProperty() {
        super("size", false, new PageSize(new CssValueList(CssKeyword.AUTO), 0, 1));
    }

    @Override
    protected final BorderStyle valueFor(CssValueList values, int index, int count) {
        return new PageSize(values, index, count);
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        int count = values.getCount();
        CssKeyword first = values.get(index);
        if (first.isSame(CssKeyword.AUTO)) {
            return 1;
        }
        if (isLength(first)) {
            return index + 1 < count && isLength(values.get(index + 1)) ? 2 : 1;
        }
        if (first.type != CssKeyword.IDENTIFIER) {
            return 0;
        }
        // A name and an orientation, in either order; two names or two orientations are one each.
        if (index + 1 < count && values.get(index + 1).type == CssKeyword.IDENTIFIER
                && first.isOneOf(ORIENTATIONS) != values.get(index + 1).isOneOf(ORIENTATIONS)) {
            return 2;
        }
        return 1;
    }
}
