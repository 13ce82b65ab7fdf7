package app.document;

/**
 * A shape's drawing content that keeps its DrawingML extension list on a separate owner (the
 * picture's blip): RenderContext.hasExtensionData looks there for the SVG-blip extension
 * ({96DAC541-7B7A-43D3-8B79-37D633B846F1}) with a payload. Nothing in the tree creates one yet.
 * Abstract: the concrete content answers ShapeBase's members.
 */
public abstract class DrawingContent extends ShapeBase {
    public ExtensionOwner extensionOwner;
}
