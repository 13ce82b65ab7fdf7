/*
 * Replaces four FloatBlender operations with offsets of a by half of b, or by returning one
 * argument unchanged.
 */
package app.document;

public final class AnchorAlignment extends FloatBlender {
    public AnchorAlignment(boolean satMul) {
        super(satMul);
    }

    @Override public final float multiply(float a, float b) {
        // Division binds first, so a = 4, b = 2 gives 5.
        return a + b / 2.0f;
    }

    @Override public final float darken(float a, float b) {
        return a - b / 2.0f;
    }

    @Override public final float lighten(float a, float b) {
        return a;
    }

    @Override public final float screen(float a, float b) {
        return b;
    }
}
