/*
 * FloatBlender whose four operations return s minus b, s, the mean of b and s, and b, so
 * lighten(0.2, 0.6) gives 0.4.
 */
package app.document;

public final class CombineOp extends FloatBlender {

    public CombineOp(boolean flip) {
        super(flip);
    }

    @Override
    public final float multiply(float b, float s) {
        return s - b;
    }

    @Override
    public final float screen(float b, float s) {
        return s;
    }

    @Override
    public final float lighten(float b, float s) {
        return (b + s) / 2;
    }

    @Override
    public final float darken(float b, float s) {
        return b;
    }

}
