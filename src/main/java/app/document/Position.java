package app.document;

/**
 * A point given by a horizontal and a vertical term (a length, a percentage or a keyword), as
 * background-position gives the start of the background image; the value's terms are the two in
 * that order.
 */
public class Position extends CompositeValue {
    public final CssKeyword horizontal;
    public final CssKeyword vertical;

    public Position(CssKeyword horizontal, CssKeyword vertical) {
        super(new CssValueList(horizontal, vertical));
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
