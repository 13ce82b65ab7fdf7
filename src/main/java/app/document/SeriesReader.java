package app.document;

import app.render.IndexedSet;
import app.render.Key;

/**
 * Reads one series: a c:ser of a typed chart group, or a cx:series of a plot area region. The
 * data roles go to the series' SeriesData (cat and xVal to the categories, val and yVal to the
 * values, bubbleSize to the bubble sizes); labels, trendlines and error bars to their own readers;
 * spPr, marker and the point flags to the series' format, c:dPt/cx:dataPt to its point formats.
 */
public final class SeriesReader
{
  public static final Key TAGS = new Key("idx", "order", "tx", "cat", "val", "xVal", "yVal", "bubbleSize",
      "smooth", "shape", "dLbls", "dataLabels", "trendline", "errBars", "extLst", "dataId", "axisId", "v",
      "strRef", "spPr", "marker", "dPt", "dataPt", "explosion", "invertIfNegative", "bubble3D", "pictureOptions");

  private SeriesReader()
  {
  }

  /**
   * valueIndex, when given, numbers the region's series in the order read (ChartSpaceReader then
   * links each to the holder entry of that number).
   */
  public static ChartSeries read(DocxBodyReader bodyReader, Chart chart, IndexedSet valueIndex)
  {
    XmlReader reader = bodyReader.currentReader;
    String tag = reader.getLocalName();
    ChartSeries series = new ChartSeries(chart);
    // cx:series carries its settings as attributes; c:ser has none of them.
    series.layoutId = ChartEnums.chartKind.lookup(reader.getAttribute("layoutId", ""), 0);
    series.hidden = reader.getBoolean("hidden", false);
    series.uniqueId = reader.getAttribute("uniqueId", null);
    series.formatIndex = reader.getIntAttribute("formatIdx", -1);
    // The owner precedes its series in the list, so an index past the end links nothing.
    int ownerIndex = reader.getIntAttribute("ownerIdx", -1);
    if (ownerIndex >= 0 && ownerIndex < chart.getChildList().size())
      series.linkedSeries = chart.getChildList().get(ownerIndex);
    if (valueIndex != null)
      valueIndex.add(series);
    while (reader.readChild(tag))
      switch (TAGS.indexOf(reader.getLocalName()))
      {
      case 0:
        series.index = reader.getIntAttribute("val", 0);
        break;
      case 1:
        series.order = reader.getIntAttribute("val", 0);
        break;
      case 2:
        readName(bodyReader, series);
        break;
      case 3:
      case 5:
        ChartElementReader.readSeriesChoice(bodyReader, series.categories.source);
        break;
      case 4:
      case 6:
        ChartElementReader.readSeriesChoice(bodyReader, series.values.source);
        break;
      case 7:
        ChartElementReader.readSeriesChoice(bodyReader, series.sizeValues.source);
        break;
      case 8:
        series.smooth = reader.getBoolean("val", true);
        break;
      case 9:
        series.shape = ChartEnums.shapeType.lookup(reader.getAttribute("val", ""), 0);
        break;
      case 10:
      case 11:
        series.labels = ChartElementReader.readSeriesBlock(bodyReader, chart, series);
        break;
      case 12:
        Trendline trendline = ChartElementReader.readTrendline(bodyReader);
        trendline.series = series;
        series.trendlines.add(trendline);
        break;
      case 13:
        // A second errBars (the other direction of a scatter or bubble series) is the secondary set.
        BandIndicator errorBars = ChartElementReader.readErrBars(bodyReader);
        errorBars.dataSource = series;
        if (series.errorBars == null)
          series.errorBars = errorBars;
        else
          series.secondaryErrorBars = errorBars;
        break;
      case 14:
        series.extensions = DrawingImporter.readDrawings(bodyReader);
        break;
      // The series' own format, in the slots a point's format uses (ChartElementReader.readSeriesData).
      case 19:
      {
        DocProps shapeProperties = new DocProps();
        ChartElementReader.readSpPr(bodyReader, shapeProperties);
        series.getFormat().properties.set(5, shapeProperties);
        break;
      }
      case 20:
      {
        SeriesStyle marker = new SeriesStyle(chart);
        ChartElementReader.readMarker(bodyReader, marker);
        series.getFormat().properties.set(4, marker);
        break;
      }
      case 21:
      case 22:
        series.pointFormats.add(ChartElementReader.readSeriesData(bodyReader, chart));
        break;
      case 23:
        series.getFormat().properties.set(1, reader.getIntAttribute("val", 0));
        break;
      case 24:
        series.getFormat().properties.set(2, reader.getBoolean("val", true));
        break;
      case 25:
        series.getFormat().properties.set(3, reader.getBoolean("val", true));
        break;
      case 26:
        series.getFormat().properties.set(6, ChartElementReader.readPictureOptions(reader));
        break;
      case 15:
        series.dataId = reader.getIntAttribute("val", -1);
        break;
      case 16:
        series.axisId = reader.getIntAttribute("val", -1);
        break;
      default:
        TagMapper.reportUnexpectedTag(reader);
        reader.skip();
        break;
      }
    return series;
  }

  /**
   * c:tx holds the name as a reference whose cache has it as its first point, or as plain text in v.
   */
  private static void readName(DocxBodyReader bodyReader, ChartSeries series)
  {
    XmlReader reader = bodyReader.currentReader;
    String tag = reader.getLocalName();
    while (reader.readChild(tag))
      switch (TAGS.indexOf(reader.getLocalName()))
      {
      case 17:
        series.name = reader.readText();
        break;
      case 18:
        Measure first = DataSeries.getItemAt(ChartElementReader.readChartSeries(bodyReader).cache, 0);
        if (first != null)
          series.name = first.label();
        break;
      default:
        TagMapper.reportUnexpectedTag(reader);
        reader.skip();
        break;
      }
  }
}
