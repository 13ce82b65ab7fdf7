package app.document;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/** Walks a list of shapes; reset starts the walk again from the first shape. */
public class ShapeIterator {
    private final List<ShapeNode> shapes;
    private int index;

    public ShapeIterator(List<ShapeNode> shapes) {
        this.shapes = shapes;
    }

    /** A second walk over the same shapes, from the first. */
    public ShapeIterator(ShapeIterator other) {
        this.shapes = new ArrayList<>(other.shapes);
    }

    public void reset() {
        index = 0;
    }

    public boolean hasNext() {
        return index < shapes.size();
    }

    public ShapeNode next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return shapes.get(index++);
    }
}
