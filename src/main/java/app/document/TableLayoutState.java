package app.document;

/**
 * The layout style of a table block (LayoutNode3.layoutState of a LayoutBlock), read by the block,
 * its rows and its cells: enabled (the block measures its columns row by row through its solver,
 * and its rows and cells report it as isHorizontal), whether rows size to their cells' content,
 * the margin a nested cell is shifted back by, the spacing values the block sizes its columns
 * with, whether the table is detached (its header rows are then not repeated) and whether it is
 * reversed (laid out right to left: the first and last cells swap sides). Shared like
 * the other layout styles: equal styles compare and hash on these fields.
 */
public final class TableLayoutState extends Style3 {
    public boolean enabled;
    public boolean sizeToContent;
    public int margin;
    public int minSpacing;
    public int offset;
    public int spacingA;
    public int spacingB;
    public boolean detached;
    public boolean reversed;

    public TableLayoutState(Owner owner) {
        super(owner);
    }

    public final boolean isDetached() {
        return detached;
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
        return enabled == other.enabled && sizeToContent == other.sizeToContent && margin == other.margin
                && minSpacing == other.minSpacing && offset == other.offset && spacingA == other.spacingA
                && spacingB == other.spacingB && detached == other.detached && reversed == other.reversed;
    }

    @Override
    public final void computeHash() {
        hashBool(enabled);
        hashBool(sizeToContent);
        hashInt(margin);
        hashInt(minSpacing);
        hashInt(offset);
        hashInt(spacingA);
        hashInt(spacingB);
        hashBool(detached);
        hashBool(reversed);
    }
}
