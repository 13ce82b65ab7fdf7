package office.core.model;

import app.document.ImageSettings;

/**
 * The image settings of one drawn page (ImageExportTask.draw): a PNG of the page size it was made
 * for (PageSizes, packed as float pairs), drawn at the resolution setSize gives.
 */
public final class DrawSettings extends ImageSettings {
    /** The page size, width in the low 32 bits and height in the high (PageSizes.forSize). */
    public final long pageSize;

    public DrawSettings(long pageSize) {
        this.pageSize = pageSize;
    }

    /** Draws at dpi dots per inch both ways (72 gives one pixel a point). */
    public void setSize(float dpi) {
        this.width = dpi;
        this.height = dpi;
        this.resolution = Math.round(dpi);
    }
}
