package app.render;

/**
 * A layer of the render tree that groups what is drawn on it (AxisLabelLayout puts a text body's
 * finished output on one made with flags 32768). Its children are visited in order
 * (Container.accept); the flags are kept for the renderer that reads them (nothing in the tree reads them yet).
 */
public final class LayerNode extends Container {
    public final int flags;

    public LayerNode(int flags) {
        this.flags = flags;
    }
}
