package app.document;

/**
 * Offset and size of a picture line box (Container4) when a text box frame's width changes
 * (TextBoxAnimationBuilder.renderFrame).
 */
public final class ContainerMetrics {
    private ContainerMetrics() {
    }

    /** The line box's offset: its left position within the frame, never below zero. */
    public static int computeOffset(Container4 picture) {
        return Math.max(0, picture.left);
    }

    /** What is left of the frame width after the offset, never below zero. */
    public static int computeSize(Container4 picture, int width, int offset) {
        return Math.max(0, width - offset);
    }
}
