package app.document;

/**
 * The data a chart embeds (ChartModel.embeddedData): an embedded workbook, or an OLE object
 * (OleObjectData). XmlUtil.writeExternalData saves it as the chart's external data part.
 */
public abstract class EmbeddedObject {
}
