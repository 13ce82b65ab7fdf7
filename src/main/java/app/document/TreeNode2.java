/*
 * Links a block element and its tag name to a parent node, with depth and closed flags.
 */
package app.document;

public final class TreeNode2 {
    public boolean closed;
    public int depth;
    public int startIndex;
    public int endIndex;
    public BlockNode element;
    public String tagName;
    public TreeNode2 parent;

    public TreeNode2(BlockNode elem, String tagName, TreeNode2 parent) {
        this.element = elem;
        this.tagName = tagName;
        this.parent = parent;
        // Both indexes start at -1 and stay -1 until they are assigned.
        this.startIndex = -1;
        this.endIndex = -1;
    }
}
