package app.render;

/**
 * The names of ink channels, channel properties and units, each coded by its position.
 */
public final class ChannelRegistry {
    /** Channel names: position, pressure, tilt, orientation, time and others. */
    public static final Key NAMES = new Key("X", "Y", "Z", "F", "S", "B1", "B2", "B3", "B4", "OTx", "OTy", "OA", "OE",
        "OR", "C", "CR", "CG", "CB", "CA", "W", "T");
    public static final Key channels = NAMES;
    /** Channel property names. */
    public static final Key names = new Key("threshold", "resolution", "quantization", "noise", "accuracy",
        "crossCoupling", "skew", "minBandwidth", "peakRate", "distortion");
    public static final Key UNITS = new Key("dev", "m", "cm", "mm", "in", "pt", "pc", "deg", "rad", "s", "ms", "g",
        "kg", "N", "%");
    public static final Key units = UNITS;

    private ChannelRegistry() {
    }

    /**
     * A measured value may be missing (NaN) but not negative, and not above max unless max is
     * NaN.
     */
    public static void checkRange(String name, double value, double max) {
        if (Double.isNaN(value)) {
            return;
        }
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative: " + value);
        }
        if (!Double.isNaN(max) && value > max) {
            throw new IllegalArgumentException(name + " must not exceed " + max + ": " + value);
        }
    }
}
