package app.document;

/**
 * The automatic chart markers: a series whose marker type is 0 takes TYPES[series index % 9].
 * The entries are the nine drawn symbols of ChartEnums.markerSymbol (none and picture are not
 * drawn shapes): diamond, square, triangle, x, star, circle, plus, dash, dot. No caller, comment or
 * published spec gives this order; it is the project's own choice.
 */
public final class PresetDefaults {
    public static final int[] TYPES = {3, 8, 10, 11, 9, 1, 7, 2, 4};

    private PresetDefaults() {
    }
}
