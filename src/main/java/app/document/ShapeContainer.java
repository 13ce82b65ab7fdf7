package app.document;

import java.util.ArrayList;

/**
 * The shapes of a drawing in document order. XmlUtil.copyTreeWithRefs reads one through
 * getShapes and fills another through a ShapeAppender.
 */
public class ShapeContainer {
    public final ArrayList<ShapeNode> shapes = new ArrayList<>();

    /** An iterator over the shapes as they are now, starting before the first. */
    public ShapeIterator getShapes() {
        return new ShapeIterator(shapes);
    }
}
