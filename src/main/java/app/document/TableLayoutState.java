package app.document;

/**
 * The layout style of a table block, read by its rows and cells: whether the table is laid out
 * horizontally (a row then measures along x from startX, else from endX), whether rows size to
 * their cells' content, and the margin a nested cell is shifted back by. Shared like the other
 * layout styles: equal styles compare and hash on these three fields.
 */
public final class TableLayoutState extends Style3 {
    public boolean horizontal;
    public boolean sizeToContent;
    public int margin;

    public TableLayoutState(Owner owner) {
        super(owner);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!isSameClass(obj)) {
            return false;
        }
        TableLayoutState other = (TableLayoutState) obj;
        return horizontal == other.horizontal && sizeToContent == other.sizeToContent && margin == other.margin;
    }

    @Override
    public final void computeHash() {
        hashBool(horizontal);
        hashBool(sizeToContent);
        hashInt(margin);
    }
}
