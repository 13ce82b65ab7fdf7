package app.document;

/**
 * A line item whose words each take one fixed width instead of their measured one (a run set in a
 * fixed pitch): with marks shown, DocumentRenderer.drawRun splits such a run into words and places
 * each at fixedWidth from the one before.
 * Abstract: each concrete item answers its own type code (Edge.getKind/getType/getTypeCode).
 */
public abstract class ExtendedRun extends BoxItem2 {
    /** The width of each word in thousandths of a point; 0 when words take their measured width. */
    public int fixedWidth;

    public final int fixedWidth() {
        return fixedWidth;
    }

    public final boolean isFixedWidth() {
        return fixedWidth > 0;
    }
}
