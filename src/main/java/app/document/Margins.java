package app.document;

/**
 * The four margins of a box (HtmlTreeBuilder reads them from the table layouter's elements to set a
 * nested table's row margins and a table's indent). A side that was never given stays null until
 * resolve() turns it into the default length (0, not custom). Nothing in the tree sets the sides yet.
 */
public final class Margins {
    public LengthValue3 left;
    public LengthValue3 right;
    public LengthValue3 top;
    public LengthValue3 bottom;

    /** Gives every unset side the default length, so the sides can be read after it. */
    public void resolve() {
        if (left == null) {
            left = LengthValue3.DEFAULT;
        }
        if (right == null) {
            right = LengthValue3.DEFAULT;
        }
        if (top == null) {
            top = LengthValue3.DEFAULT;
        }
        if (bottom == null) {
            bottom = LengthValue3.DEFAULT;
        }
    }
}
