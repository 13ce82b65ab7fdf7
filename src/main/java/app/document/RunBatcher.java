package app.document;

/**
 * Which shapes the markdown writer hands to its image writer (TagRenderer.visitShapeStart,
 * ImageRenderer.matchNode).
 */
public final class RunBatcher {
    private RunBatcher() {
    }

    /** A visible shape can be rendered; a hidden one writes nothing. */
    public static boolean canRender(ShapeNode shape) {
        return shape.isVisible();
    }

    /**
     * True for a node that breaks the text into an image of its own: a picture shape with image
     * bytes (stored, or read from its linked file), which is what ImageConverter writes.
     */
    public static boolean needsBreak(RenderContext node) {
        if (!(node instanceof ShapeNode)) {
            return false;
        }
        TextDetails details = ((ShapeNode) node).getTextDetails();
        if (details == null) {
            return false;
        }
        byte[] data = details.getImageBytes();
        return data != null && data.length > 0;
    }
}
