package app.document;

/**
 * The line item of an absolute position tab (w:ptab, see PositionalTab): LineBreaker2 casts a
 * positioned tab to it and sizes it from its alignment kind (0 start, 1 centre, 2 end), the base
 * it is measured from (relativeTo 0: between the indent and the container's width, else the
 * container's middle) and its leader, and needs room for the leading width of what follows.
 * Nothing in the tree creates one yet.
 */
public class AlignedTab extends SizedNode {

    /** Alignment at the position: 0 start, 1 centre, 2 end. */
    public int kind;

    /** The base the position is measured from. */
    public int relativeTo;

    /** Leader code drawn in the tab's gap. */
    public int leader;

    /** Width of the content before the alignment point, as measured. */
    public int leadingWidth;

    public int getLeadingWidth() {
        return leadingWidth;
    }
}
