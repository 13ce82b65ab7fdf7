package app.document;

/**
 * A scale factor a property bag keeps (1.0 for id 12 and 0.5 for id 14 by default). Copies of a
 * bag get their own instance.
 */
public final class ScaleValue {
    public double value;

    public ScaleValue(double value) {
        this.value = value;
    }

    public static ScaleValue fromValue(double value) {
        return new ScaleValue(value);
    }

    public ScaleValue deepClone() {
        return new ScaleValue(value);
    }
}
