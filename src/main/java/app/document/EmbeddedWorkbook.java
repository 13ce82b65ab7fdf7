package app.document;

import app.render.InputSource;

/**
 * A workbook embedded in a chart: its content type and its stream, copied whole into the
 * embedding part when the chart is saved.
 */
public final class EmbeddedWorkbook extends EmbeddedObject {
    public String contentType;
    public InputSource data;
}
