package app.document;

/**
 * The non-visual properties of a graphic frame (nvGraphicFramePr), kind 1.
 */
public final class NonVisualFrameInfo extends ShapeInfo {
    @Override
    public final int getKind() {
        return 1;
    }
}
