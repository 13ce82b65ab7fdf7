package app.document;

import app.render.Key;

/**
 * Reads the plot area's axes: c:valAx, c:catAx, c:dateAx, c:serAx, and a chartex cx:axis.
 */
public final class AxisUtils
{
  public static final Key KINDS = new Key("valAx", "catAx", "dateAx", "serAx", "axis");

  public static final Key TAGS = new Key("axId", "scaling", "delete", "axPos", "numFmt", "majorTickMark",
      "minorTickMark", "spPr", "txPr", "crossAx", "crosses", "crossesAt", "majorUnit", "minorUnit", "valScaling");

  private AxisUtils()
  {
  }

  /**
   * The axis is bound to chart (the primary group when it is read) unless chart is null.
   */
  public static Axis readAxis(DocxBodyReader bodyReader, Chart chart)
  {
    XmlReader reader = bodyReader.currentReader;
    String tag = reader.getLocalName();
    Axis axis = new Axis();
    // cx:axis is a value axis unless its scaling says otherwise; it carries its id as an attribute.
    int kind = KINDS.indexOf(tag);
    axis.kind = kind < 0 || kind == 4 ? 0 : kind;
    axis.id = reader.getIntAttribute("id", 0);
    if (chart != null)
      axis.setChart(chart);
    while (reader.readChild(tag))
      switch (TAGS.indexOf(reader.getLocalName()))
      {
      case 0:
        axis.id = reader.getIntAttribute("val", 0);
        break;
      case 1:
        ChartElementReader.readScaling(bodyReader, axis.scaling);
        break;
      case 2:
        axis.deleted = reader.getBoolean("val", true);
        break;
      case 3:
        axis.position = ChartEnums.legendPos.lookup(reader.getAttribute("val", ""), 0);
        break;
      case 4:
        axis.numberFormat = ChartElementReader.readSeriesText(reader);
        break;
      case 5:
        axis.majorTickMark = ChartEnums.tickMark.lookup(reader.getAttribute("val", ""), 3);
        break;
      case 6:
        axis.minorTickMark = ChartEnums.tickMark.lookup(reader.getAttribute("val", ""), 3);
        break;
      case 7:
        axis.shapeProperties = new DocProps();
        ChartElementReader.readSpPr(bodyReader, axis.shapeProperties);
        break;
      case 8:
        axis.textProperties = new AxisModel();
        ChartElementReader.readTxPr(bodyReader, axis.textProperties);
        break;
      case 9:
        axis.crossAxisId = reader.getIntAttribute("val", 0);
        break;
      case 10:
        axis.crosses = ChartEnums.crosses.lookup(reader.getAttribute("val", ""), 0);
        break;
      case 11:
        // An explicit crossing point is crosses type 3.
        axis.crosses = 3;
        axis.crossesAt = reader.readDouble("val", 0.0);
        break;
      case 12:
        axis.majorUnit.setValue(reader.readDouble("val", 0.0));
        break;
      case 13:
        axis.minorUnit.setValue(reader.readDouble("val", 0.0));
        break;
      case 14:
        ChartElementReader.readAxisBounds(reader, axis);
        break;
      default:
        TagMapper.reportUnexpectedTag(reader);
        reader.skip();
        break;
      }
    return axis;
  }
}
