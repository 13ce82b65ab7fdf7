package app.document;

/**
 * The notice a built BevelShape gives: its graphics state, its outer extent (extrusion depth plus
 * bevel height), whether its face set draws anything (fill or stroke faces) and the warning
 * callback of its document.
 */
public final class ShapeNotifier {
    public final GraphicsState graphics;
    public final float outerSize;
    public final boolean drawn;
    public final BlockSource context;

    public ShapeNotifier(final GraphicsState graphics, final float outerSize, final boolean drawn,
            final BlockSource context) {
        this.graphics = graphics;
        this.outerSize = outerSize;
        this.drawn = drawn;
        this.context = context;
    }
}
