package app.document;

/**
 * Takes the OLE objects that ShapeProcessor meets while it prepares the shapes of a document for
 * saving; ChartOleHandler is the one that collects embedded charts.
 */
public abstract class OleHandler {
}
