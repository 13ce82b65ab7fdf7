package app.render;

/** The paragraph frame of a string (its metrics) and the fonts it falls back on. */
public final class ParagraphLayout {
    public final LayoutMetrics metrics;
    public final LoadedFonts fontResolver;

    public ParagraphLayout(long layoutSize, Bounds bounds, StringFormat format, LoadedFonts fontResolver) {
        this.metrics = new LayoutMetrics(layoutSize, bounds, format);
        this.fontResolver = fontResolver;
    }
}
