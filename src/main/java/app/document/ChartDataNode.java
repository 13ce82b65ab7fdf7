package app.document;

/**
 * The chart data a picture fill stands for, as a DataNode's payload: XmlUtil.applyDrawingData adds
 * the fill picture's opacity stops to the render context only for a fill whose payload is one.
 * Callers test the type alone; nothing in the tree sets such a payload yet.
 */
public class ChartDataNode {
}
