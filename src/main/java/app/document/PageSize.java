package app.document;

/**
 * The value of the CSS page "size" property: an explicit width and height, "auto", or a paper
 * name (paperSize, -1 for none) with an orientation (0 portrait, 1 landscape; -1 when not given).
 */
public final class PageSize extends CompositeValue
{
    /** The size of an "auto" page: US Letter, 8.5 by 11 inches. */
    public static final Length defaultWidth = new Length(8.5, 1);
    public static final Length defaultHeight = new Length(11.0, 1);

    /**
     * The page size names (CSS Paged Media) by the paper codes HtmlTreeBuilder sizes: 1 A5, 2 A4,
     * 3 A3, 4 B5, 5 B4, 6 letter, 7 legal, 8 ledger.
     */
    private static final String[] PAPER_NAMES = {null, "a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger"};

    public Length width;
    public Length height;
    public boolean isAuto;
    public int paperSize = -1;
    public int orientation = -1;

    /**
     * Reads the count declared terms from index on, as PageSizeProperty accepts them: auto, one
     * length (a square page) or a width and a height, or a page size name and/or portrait or
     * landscape.
     */
    public PageSize(CssValueList terms, int index, int count)
    {
        super(sublist(terms, index, count));
        for (int i = index; i < index + count; i++) {
            CssKeyword term = terms.get(i);
            if (term.isEqualTo(CssKeyword.AUTO)) {
                isAuto = true;
            } else if (term.type == CssKeyword.LENGTH || term.type == CssKeyword.NUMBER) {
                Length length = term instanceof Length ? (Length) term : new Length(term.getValue(), 4);
                if (width == null) {
                    width = length;
                    height = length;
                } else {
                    height = length;
                }
            } else if (term.isEqualTo(PageSizeProperty.PORTRAIT)) {
                orientation = 0;
            } else if (term.isEqualTo(PageSizeProperty.LANDSCAPE)) {
                orientation = 1;
            } else if (term.type == CssKeyword.IDENTIFIER) {
                for (int code = 1; code < PAPER_NAMES.length; code++) {
                    if (PAPER_NAMES[code].equalsIgnoreCase(term.getText())) {
                        paperSize = code;
                    }
                }
            }
        }
    }

    /** A page of this width and height in points. */
    public PageSize(double width, double height)
    {
        super(new CssValueList(new Length(width, 4), new Length(height, 4)));
        this.width = (Length) terms.get(0);
        this.height = (Length) terms.get(1);
    }

    private static CssValueList sublist(CssValueList terms, int index, int count)
    {
        CssValueList list = new CssValueList();
        for (int i = index; i < index + count; i++) {
            list.add(terms.get(i));
        }
        return list;
    }
}
