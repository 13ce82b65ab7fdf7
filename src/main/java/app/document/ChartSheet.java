package app.document;

/**
 * Item holder that carries its own drawing properties.
 *
 * @see ItemHolder2
 * @see DocProps
 */
public final class ChartSheet extends ItemHolder2 implements Cloneable {
    /**
     * Drawing properties of this sheet
     */
    public DocProps drawing = new DocProps();

    /**
     * Creates a copy of this sheet with copied drawing properties and a snapshot of its items
     *
     * @return the copy
     * @throws IllegalStateException if clone fails
     */
    public final ChartSheet copy() {
        // CloneNotSupportedException is rethrown unchecked, so callers need no throws clause.
        ChartSheet t;
        try {
            t = (ChartSheet) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        // A null drawing stays null in the copy.
        if (this.drawing != null) {
            t.drawing = this.drawing.copy();
        }

        // The copy gets this sheet's snapshot in place of the cloned items field.
        t.items = this.snapshot();
        return t;
    }
}
