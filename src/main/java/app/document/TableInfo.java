package app.document;

/**
 * What WrapOffset.compute reads of the info of the inline node that holds a line's container: the
 * tab stops (getWidths) and whether they are inherited (isInherited, which with a dirty container
 * lets text wrap past a stop). Nothing in the tree creates one yet; its sender fills these fields.
 */
public final class TableInfo {
    TableWidths widths = new TableWidths();
    boolean inherited;

    public TableWidths getWidths() {
        return widths;
    }

    public boolean isInherited() {
        return inherited;
    }
}
