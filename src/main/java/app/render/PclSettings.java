package app.render;

/**
 * The render context of a PCL export (PclWriter.fillInfo): the document's render context (its
 * Android context, options and warning sink) plus the PCL export options the pages are written
 * with. PclWriter sets the options; the PCL page writing that reads them (Output.writeTo(PclOutput))
 * is not in the tree yet.
 */
public class PclSettings extends Context {
    /** The resolved page setup (TextStyleDefaults.pageSetup.resolve(document, false)). */
    public Object pageInfo;
    public boolean enabled;
    public app.document.core.LayoutOptions layoutOptions;
    public String fontName;

    public PclSettings(Context document) {
        super(document.canvas);
        this.config = document.config;
        this.rasterizeEnabled = document.rasterizeEnabled;
        this.warnings = document.warnings;
    }
}
