package office.core.model;

import app.document.ImageExporter;

import app.render.Context;
import app.render.InputSource;
import app.render.Visitable;

public final class ImageExportTask {

    /**
     * Fixes enabled and size 72 here. The page size comes from width, and everything else,
     * including whether hidden content is shown, comes from the constructor fields.
     */
    public void draw(InputSource source, int width) {
        DrawSettings settings =
            new DrawSettings(PageSizes.forSize(width));
        settings.enabled = true;
        settings.setSize(72f);
        settings.hidden = this.visible;

        ImageExporter.save(canvas, seed, source, settings, config, style);
    }

    public Visitable canvas;
    public long seed;
    public boolean visible;
    public ExportConfig config;
    public Context style;

    public ImageExportTask(Visitable cnv, long random, boolean showHidden, ExportConfig cfg, Context style) {
        this.canvas = cnv;
        this.seed = random;
        this.visible = showHidden;
        this.config = cfg;
        this.style = style;
    }

}
