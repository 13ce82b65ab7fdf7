package app.document;

/**
 * The geometry of a filled path as a ShapeRenderer2 is handed it (renderFill). Nothing in the tree
 * implements or calls renderFill yet and no member of it is read, so it carries none: it is the
 * parameter type only.
 */
public class PathGeometry {
    public PathGeometry() {
    }
}
