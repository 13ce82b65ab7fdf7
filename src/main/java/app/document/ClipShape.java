package app.document;

/**
 * The clip a shape's state asks for (CloneableState.first): kind 0 the shape's box, 1 the box with
 * rounded corners of radiusX by radiusY, 2 the inscribed ellipse. SmartArtRenderer turns it into
 * an app.render.ClipSpec over the drawn bounds. The kind numbers are the project's own choice.
 */
public class ClipShape {
    public int kind;
    public float radiusX;
    public float radiusY;
}
