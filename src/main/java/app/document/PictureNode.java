package app.document;

/**
 * A picture as a ShapeRenderer2 is handed it (renderPicture). Nothing in the tree implements or
 * calls renderPicture yet and no member of it is read, so it carries none: it is the parameter type
 * only.
 */
public class PictureNode {
    public PictureNode() {
    }
}
