/*
 * Holds a start node, an end node and an offset that starts at (0, 0).
 */
package app.render;

public final class Cursor {
    public Point offset;
    public TreeNode startNode;
    public TreeNode endNode;

    public Cursor() {
        offset = new Point(0L, 0L);
    }
}
