package app.render;

/**
 * The render context of a PostScript export (PostScriptWriter.fillInfo): the document's render
 * context (its Android context, options and warning sink) plus the PostScript options. The
 * PostScript page writer that reads them (PsPageWriter) is not in the tree yet.
 */
public class PsWriterInfo extends Context {
    /** The save options' cached entry for the document (saveOptions.cache.get(document, false)). */
    public Object cacheEntry;
    /** The save options' level, 0 to 100 (PostScriptWriter rejects any other). */
    public int level;
    /** Where the writer's warnings go. */
    public Paint2 listener;

    public PsWriterInfo(Context document) {
        super(document.canvas);
        this.config = document.config;
        this.rasterizeEnabled = document.rasterizeEnabled;
        this.warnings = document.warnings;
    }
}
