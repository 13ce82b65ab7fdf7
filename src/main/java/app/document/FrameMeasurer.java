package app.document;

/**
 * Measures a frame source's page with the document's render options: its metrics give the page and
 * the content area inside its margins.
 */
public class FrameMeasurer {

    public final FrameSource source;
    public final MeasureSettings settings;
    public final TextDocument.RenderOptions options;
    public final PageMetrics metrics;

    public FrameMeasurer(FrameSource source, MeasureSettings settings, TextDocument.RenderOptions options) {
        this.source = source;
        this.settings = settings;
        this.options = options;
        this.metrics = new PageMetrics(source, options);
    }
}
