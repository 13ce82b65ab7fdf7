package app.document;

import java.util.ArrayList;

/**
 * Places shapes into a container: each insertAfter names the shape the new one follows (null for
 * the start), and finish puts them all in, in the order they were given, so a shape may follow
 * one given just before it.
 */
public class ShapeAppender {
    private final ShapeContainer target;
    private final ArrayList<ShapeNode[]> pending = new ArrayList<>();

    public ShapeAppender(ShapeContainer target) {
        this.target = target;
    }

    public void insertAfter(ShapeNode previous, ShapeNode shape) {
        pending.add(new ShapeNode[]{previous, shape});
    }

    /** Inserts the pending shapes; a shape whose predecessor is not in the container goes last. */
    public void finish() {
        ArrayList<ShapeNode> shapes = target.shapes;
        for (ShapeNode[] entry : pending) {
            int index;
            if (entry[0] == null) {
                index = 0;
            } else {
                int at = shapes.indexOf(entry[0]);
                index = at < 0 ? shapes.size() : at + 1;
            }
            shapes.add(index, entry[1]);
        }
        pending.clear();
    }
}
