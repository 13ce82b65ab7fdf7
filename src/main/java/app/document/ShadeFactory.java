package app.document;

/**
 * Shade filters for the border art presets that BorderArtBuilder builds: a shade given as a
 * percentage of the colour kept, as ColorAdjust.shade takes it.
 */
public final class ShadeFactory {
    private ShadeFactory() {
    }

    /** A shade keeping percent of each colour channel: 50.0 halves it, 92.5 darkens it slightly. */
    public static ShadeFilter createFilter(double percent) {
        return new ShadeFilter(percent / 100.0d);
    }
}
