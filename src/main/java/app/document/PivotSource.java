package app.document;

import app.render.Settings;

/**
 * A chart's pivot source (c:pivotSource): the name of the pivot table the chart shows, the format
 * id it uses, and its extension list.
 */
public final class PivotSource {
    public String name;
    public int formatId;
    public Settings<RunProperties2> extensions;
}
