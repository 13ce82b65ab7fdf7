package app.document;

/**
 * A line item that marks where a field or content control starts or ends among a paragraph's
 * runs (ContentControlNode for a structured document tag). LayoutBuilder makes one for each end
 * (level 2 at the start, 3 at the end) and links the two ends to each other through setParent.
 * A check box control tells its state through isChecked, which DocumentRenderer draws.
 */
public abstract class FieldNode4 extends BoxItem2 {

    /** Links the item to the item at the other end of the same field or control. */
    public abstract void setParent(BoxItem2 other);

    /** Whether other field or control items may nest inside this one. */
    public abstract boolean supportsChildren();

    /** Whether the item is a check box that is ticked. */
    public abstract boolean isChecked();
}
