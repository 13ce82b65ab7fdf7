package app.render;

/**
 * The sampled values of one channel of a trace, in sample order.
 */
public final class FloatChannel extends Channel {
    public float[] values;

    public FloatChannel(int name, float[] values) {
        super(name);
        this.values = values;
    }
}
