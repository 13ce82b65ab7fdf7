package app.document;

/**
 * A shape drawn from one graphics state (BevelShape). createState snapshots from the state what
 * the build needs; buildShape builds the shape's geometry into that render state once and marks
 * the shape built, handing its element on to the renderer as the current one.
 */
public abstract class ShapeBase3 {
    public final GraphicsState graphics;
    public final int type;
    public RenderState renderState;
    public boolean built;
    public Target renderer;
    public Object element;

    protected ShapeBase3(final GraphicsState graphics, final int type) {
        this.graphics = graphics;
        this.type = type;
    }

    public abstract RenderState createState();

    public abstract void buildShape();

    /** Where a built shape's element is handed on: the element last built. */
    public static final class Target {
        public Object current;
    }
}
