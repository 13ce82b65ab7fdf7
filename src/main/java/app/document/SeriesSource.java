package app.document;

/** The shape a chart series takes its fill, line and data formulas from (XmlUtil.buildSeriesData, buildSeriesStyle). */
public interface SeriesSource extends ShapeImport {
}
