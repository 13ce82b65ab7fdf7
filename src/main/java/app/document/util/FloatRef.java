package app.document.util;

/**
 * A float that a method hands back through its argument.
 */
public final class FloatRef {
    public float value;

    public FloatRef() {
    }

    public FloatRef(float value) {
        this.value = value;
    }
}
