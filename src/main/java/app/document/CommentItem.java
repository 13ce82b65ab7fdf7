package app.document;

/**
 * A paragraph's box in LayoutBuilder's box tree (NodeFactory.createBox makes one per paragraph).
 * A box that ends a story or note of modes 2 to 4 is owned (Edge.setOwner) by the mode's owner box.
 */
public class CommentItem extends BoxItem2 {

    /** Set in mode 4 when the paragraph continues a tracked revision. */
    public boolean revisionContinued;

    /** The table layout of a box in a table (a ColumnSpec), null elsewhere. */
    public Object tableLayout;
}
