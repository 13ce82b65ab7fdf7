package app.render;

/**
 * The laid-out content of a shape as one group of the render tree: ContentRenderer.buildLayout
 * returns the one LayoutBuilder.build makes from the shape's own geometry and its parts. Its
 * children are visited in order (Container.accept).
 */
public class Layer extends Container {

    /** Whether the content was laid out scaled to the shape. */
    public boolean scaled;

    public Layer() {
    }

    public Layer(boolean scaled) {
        this.scaled = scaled;
    }
}
