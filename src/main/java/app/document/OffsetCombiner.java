/*
 * Combines offsets: screen keeps top, multiply adds the two, darken adds half of top (4 and 6 give
 * 7), and lighten keeps bottom.
 */
package app.document;

public final class OffsetCombiner
extends FloatBlender {

    public OffsetCombiner(boolean useMax) {
        super(useMax);
    }

    @Override
    public final float screen(float bottom, float top) { return top; }

    @Override
    public final float multiply(float bottom, float top) { return bottom + top; }

    @Override
    public final float darken(float bottom, float top) { return bottom + top/2; }

    @Override
    public final float lighten(float bottom, float top) { return bottom; }

}
