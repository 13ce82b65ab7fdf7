package app.document;

/**
 * The laid-out start of a shape run (its source is a ShapeRunNode): TextRunLayout makes one for a
 * shape run before it looks at type codes and applies it to the pass. RenderTarget has no visit
 * for a shape start, so it keeps LayoutNode2's apply; a renderer reads it through its source.
 */
public class ShapeStart extends MediaItem {
    public ShapeStart(Edge source) {
        super(source);
    }
}
