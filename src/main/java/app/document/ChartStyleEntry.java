package app.document;

import app.render.Settings;

/**
 * One entry of a chart style part (cs:axisTitle, cs:chartArea, ... cs:wall): the theme line,
 * fill, effect and font references with their colours, the line width scale, the entry's own
 * shape, default run and body properties, its modifiers (the mods attribute) and extensions.
 */
public final class ChartStyleEntry {
    public String[] modifiers;
    public StyleReference lineReference;
    public double lineWidthScale = 1.0;
    public StyleReference fillReference;
    public StyleReference effectReference;
    public FontReference fontReference;
    public DocProps shapeProperties;
    public DrawingObject defaultRunProperties;
    public PropertySet bodyProperties;
    public Settings<RunProperties2> extensions;

    public final boolean hasExtensions() {
        return this.extensions != null && this.extensions.size() > 0;
    }
}
