package app.document;

public class DefaultStyle extends ExportConfig {
    public PageSettings settings;
    public String label;

    /**
     * Defaults are 96 dpi, scale 1.0, non-strict and enabled, with an empty label.
     */
    public DefaultStyle() {
        this.settings = new PageSettings();
        this.label = "";
        this.settings.dpi = 96;
        this.settings.scale = 1.0f;
        this.settings.strict = false;
        this.settings.enabled = true;
    }

    @Override
    public int getSaveFormat() {
        return 73;
    }

    /** The folder the export's image files go to (handed to settings.basePath by ImageRenderer); null for the current folder. */
    public String basePath;
}
