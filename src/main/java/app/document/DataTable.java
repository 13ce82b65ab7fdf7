package app.document;

/**
 * A chart's data table (c:dTable): whether it draws horizontal and vertical borders, an outline
 * and legend keys, with its own shape and text properties.
 */
public final class DataTable {
    public boolean showHorizontalBorder;
    public boolean showVerticalBorder;
    public boolean showOutline;
    public boolean showKeys;
    public DocProps shapeProperties;
    public AxisModel textProperties;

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
