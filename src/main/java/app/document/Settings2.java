package app.document;

/**
 * The render settings of one drawing, the layout its render requests carry: the document it
 * belongs to, the per-chart render state (render cache and labels), the theme it draws with
 * (the document's theme until a chart with a theme of its own puts that here while it renders)
 * and the log that hands rendering warnings to the document's warning callback.
 */
public class Settings2 extends ThemeHolder implements Layout {
    public final BaseNode2 document;
    public final ChartState chartContext;
    public final LogListener log;

    public Settings2(BaseNode2 document, ChartState chartContext) {
        this.document = document;
        this.chartContext = chartContext;
        this.theme = document.getProperties();
        this.log = new LogListener(document instanceof Document2 ? ((Document2) document).warningCallback : null);
    }

    public final ChartState getChartContext() {
        return this.chartContext;
    }

    /** Warnings go to the document's warning callback; without one they are dropped. */
    public final LogListener getLog() {
        return this.log;
    }

    /** Makes the text documents the drawing's text fits are measured in (ParagraphLayoutNode.layout). */
    public final TextDocument.Application application = new TextDocument.Application();
}
