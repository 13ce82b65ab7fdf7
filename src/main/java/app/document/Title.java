package app.document;

import app.render.Settings;

/**
 * A chart or axis title (c:title, cx:title), or a display-units label (c:dispUnitsLbl): its text (rich text or a formula), manual layout,
 * overlay flag, shape and text properties and extensions. position uses
 * ChartEnums.legendPosition (l 0, t 1, r 2, b 3) and alignment ChartEnums.labelAnchor (min 0,
 * ctr 1, max 2); both start at 1, the value the writer leaves out.
 */
public final class Title implements PlacedElement {
    /** The part the title belongs to. */
    public final ChartPart owner;
    public int position = 1;
    public int alignment = 1;
    public boolean overlay;
    public Paragraph3 text;
    public DimensionSet layout;
    public DocProps shapeProperties;
    public AxisModel textProperties;
    public Settings<RunProperties2> extensions;

    public Title(ChartPart owner) {
        this.owner = owner;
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

    /** A title is shown when it has text. */
    @Override
    public boolean isVisible() {
        return text != null;
    }

    /** The edge from the title's position (l 0, t 1, r 2, b 3), as LabelItem.getLevel maps it. */
    @Override
    public int getKind() {
        return LabelItem.edgeOf(position);
    }
}
