package app.document;

import app.render.Settings;

/**
 * A chart legend (c:legend, cx:legend). position is the c:legendPos value in ChartEnums.axPos
 * numbering (b 1, l 2, r 3, t 4, tr 5), starting at r; a position of 0 is treated as no legend by the
 * writer. strictPosition (ChartEnums.legendPosition) and strictAlignment (ChartEnums.labelAnchor)
 * are the cx:legend pos and align attributes; both start at 1.
 */
public final class Legend {
    /** The chart the legend belongs to. */
    public final PlotModel parent;
    public int position = 3;
    public int strictPosition = 1;
    public int strictAlignment = 1;
    public boolean overlay;
    public DimensionSet layout;
    public DocProps shapeProperties;
    public AxisModel textProperties;
    public Settings<RunProperties2> extensions;

    public Legend(PlotModel parent) {
        this.parent = parent;
    }

    /** The spPr shape properties, made empty on first use so a reader can fill them. */
    public final DocProps getShapeProperties() {
        if (shapeProperties == null) {
            shapeProperties = new DocProps();
        }
        return shapeProperties;
    }

    /** The txPr text properties, made empty on first use so a reader can fill them. */
    public final AxisModel getTextProperties() {
        if (textProperties == null) {
            textProperties = new AxisModel();
        }
        return textProperties;
    }
}
