package app.document;

import app.render.NullableInt;

/**
 * Export settings of a raster (image) export: the settings every export has, plus the resolution
 * in dpi that MathUtil.exportToBytes hands to the save options. Where the resolution is not given
 * it is 96 dpi, the resolution ImageSettings starts from. Nothing in the tree creates one yet.
 */
public class RasterExportSettings extends ExportSettings {
    public NullableInt resolution = new NullableInt(96);

    public RasterExportSettings() {
    }
}
