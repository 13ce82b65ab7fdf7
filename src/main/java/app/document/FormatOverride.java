package app.document;

import app.render.Settings;

/**
 * A chart format override (c:fmtOvr): the index it applies to, its shape properties and its
 * extension list, written by XmlUtil in ChartModel.getFormatOverrides order.
 */
public final class FormatOverride {
    public int index;
    public DocProps shapeProperties;
    public Settings<RunProperties2> extensions;
}
