package app.document;

/**
 * A balloon of the label column beside a page (DataLabelRenderer): the boxes it stacks are its
 * children, height is its whole height with padding, and top and left (thousandths of a point)
 * where the renderer placed it. The renderer reads the items from the page visitor; nothing in the
 * tree creates one yet, so whoever does sets preferredTop (the top of the text the label belongs to).
 * The column sizes below are the project's own choice (thousandths of a point).
 */
public final class DataLabelItem extends LabelBox {
    /** Width of the label column. */
    public static final int width = 144000;
    /** Added below a label's stacked boxes. */
    public static final int padding = 6000;
    /** Gap between two labels. */
    public static final int spacing = 4000;
    /** Space between the page content and the column. */
    public static final int margin = 12000;
    /** Where a label starts inside a column on the left or on the right of the content. */
    public static final int leftOffset = 6000;
    public static final int rightOffset = 12000;

    /** The first box that no longer fits once the label was shrunk; null when it shows whole. */
    public LabelBox clipNode;

    /** The top the label would take if nothing above pushed it down. */
    public int preferredTop;

    public final int getPreferredTop() {
        return preferredTop;
    }
}
