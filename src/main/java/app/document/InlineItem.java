package app.document;

/**
 * One item of an inline node's item chain (InlineNode.firstItem, then next): mark is the item's
 * layout mark, which AbstractLayoutNode resets to -1 to have the item laid out again. Nothing in
 * the tree creates it yet.
 */
public class InlineItem {
    public InlineItem next;
    public int mark;
}
