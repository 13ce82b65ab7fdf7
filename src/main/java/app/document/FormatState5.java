package app.document;

/**
 * One HTML division of a document (a w:div record of the web settings): its id, the id of the
 * division it sits in (kind; 0 or less at the top), a further stored value (extra), its nesting
 * depth and its paragraph attributes (margins 1592 left, 1593 right, 1594 top, 1595 bottom, and
 * borders). The HTML writer opens a div for each division that has attributes.
 */
public final class FormatState5 {
    public int id;
    public int kind;
    public int extra;
    public int depth;
    public Block attributes;

    public FormatState5(int id) {
        this.id = id;
    }

    /** The division's attributes, created empty on first use. */
    public final Block getAttributes() {
        if (attributes == null) {
            attributes = new Block();
        }
        return attributes;
    }
}
