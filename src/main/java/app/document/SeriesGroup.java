package app.document;

import app.render.Settings;

/**
 * A chart surface (c:floor, c:sideWall, c:backWall, and the extended plot surface) as
 * ChartElementReader.readSeriesGroup reads it: its thickness, picture options, shape properties
 * and extensions.
 */
public final class SeriesGroup {
    public int thickness;
    public PictureOptions pictureOptions;
    public DocProps shapeProperties;
    public Settings<RunProperties2> extensions;

    /** The spPr shape properties, made empty on first use so a reader can fill them. */
    public final DocProps getShapeProperties() {
        if (shapeProperties == null) {
            shapeProperties = new DocProps();
        }
        return shapeProperties;
    }
}
