package app.document;

import app.render.Settings;
import java.util.ArrayList;

/**
 * One series of a chart group (c:ser, or cx:series in a chartex chart). Its data roles are the
 * categories (c:cat or c:xVal), the values (c:val or c:yVal) and the bubble sizes (c:bubbleSize).
 */
public final class ChartSeries implements Cloneable
{
  public Chart chart;

  /** c:idx */
  public int index;

  /** c:order */
  public int order;

  public String name;

  public SeriesData categories = new SeriesData(new NodeHolder());
  public SeriesData values = new SeriesData(new NodeHolder());
  public SeriesData sizeValues = new SeriesData(new NodeHolder());

  /** Set by the dLbls reader when the series has its own labels. */
  public boolean hasDataLabels;
  public DataLabels labels;

  public ArrayList<Trendline> trendlines = new ArrayList<Trendline>();
  public BandIndicator errorBars;
  public BandIndicator secondaryErrorBars;

  public boolean smooth;
  public int shape;
  public Settings<RunProperties2> extensions;

  /** Results computed from the series' collections (counts, entries, bounds, box-plot statistics). */
  public KeyIndex cache = new KeyIndex();

  /** The series this one belongs to (chartex ownerIdx); it is in the same list. */
  public ChartSeries linkedSeries;

  /** chartex attributes; a negative id means absent. */
  public int layoutId;
  public boolean hidden;
  public String uniqueId;
  public int formatIndex = -1;
  public int dataId = -1;
  public int axisId = -1;

  /**
   * The series' own format (its spPr, marker, explosion, invertIfNegative, bubble3D and
   * pictureOptions) in the property slots of a data point's format; made on first use.
   */
  public LabelData format;

  /** The formats of single points (c:dPt, cx:dataPt), in the order read. */
  public ArrayList<LabelData> pointFormats = new ArrayList<LabelData>();

  public ChartSeries(Chart chart)
  {
    this.chart = chart;
  }

  public final SeriesData getCategories()
  {
    return categories;
  }

  public final SeriesData getValues()
  {
    return values;
  }

  public final SeriesData getSizeValues()
  {
    return sizeValues;
  }

  /**
   * The labels of this series; made on first use, so a series without its own dLbls still has
   * an empty set (hasDataLabels stays false).
   */
  public final DataLabels getLabels()
  {
    if (labels == null)
      labels = new DataLabels(chart, this);
    return labels;
  }

  /**
   * The larger of the category and value counts, each the declared ptCount or the highest point
   * index plus one.
   */
  public final int getPointCount()
  {
    return Math.max(countOf(categories), countOf(values));
  }

  /**
   * The index of the last point; -1 for a series without points.
   */
  public final int getLastIndex()
  {
    return getPointCount() - 1;
  }

  private static int countOf(SeriesData data)
  {
    ItemCollection4 items = data.getCollection();
    return items == null ? 0 : items.getLength();
  }

  public final String getName()
  {
    return name;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final LabelData getFormat()
  {
    if (format == null)
      format = new LabelData(chart);
    return format;
  }

  /** The series' marker (slot 4 of its format), made on first use. */
  public final SeriesStyle getMarker()
  {
    return getFormat().getStyle();
  }

  /** The property slots of the series' own format. */
  public final PropertyBase getProperties()
  {
    return getFormat().properties;
  }

  /**
   * The format of the point at index: the series' format with each slot a c:dPt of that index
   * sets taken from the point (the last such dPt wins). Without one, the series' format itself.
   */
  public final LabelData getPointFormat(int index)
  {
    LabelData merged = null;
    for (LabelData point : pointFormats)
    {
      if (point.getIndex() != index)
        continue;
      if (merged == null)
        merged = getFormat().copy();
      for (java.util.Map.Entry<Integer, Object> slot : point.properties.values.entrySet())
        merged.properties.set(slot.getKey(), slot.getValue());
    }
    return merged == null ? getFormat() : merged;
  }

  public final boolean isShown()
  {
    return !hidden;
  }

  /**
   * Data, formats, labels, trendlines and error bars are copied; chart stays shared, and linkedSeries is
   * remapped by the caller (CompatSettings.copy).
   */
  public final ChartSeries copy()
  {
    ChartSeries copy;
    try
    {
      copy = (ChartSeries) clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    copy.categories = categories.copy();
    copy.values = values.copy();
    copy.sizeValues = sizeValues.copy();
    if (labels != null)
    {
      copy.labels = labels.copy();
      copy.labels.series = copy;
    }
    copy.trendlines = new ArrayList<Trendline>();
    for (Trendline trendline : trendlines)
    {
      Trendline t = trendline.copy();
      t.series = copy;
      copy.trendlines.add(t);
    }
    if (format != null)
      copy.format = format.copy();
    copy.pointFormats = new ArrayList<LabelData>();
    for (LabelData point : pointFormats)
      copy.pointFormats.add(point.copy());
    if (errorBars != null)
    {
      copy.errorBars = errorBars.copy();
      copy.errorBars.dataSource = copy;
    }
    if (secondaryErrorBars != null)
    {
      copy.secondaryErrorBars = secondaryErrorBars.copy();
      copy.secondaryErrorBars.dataSource = copy;
    }
    return copy;
  }

  /** The entries of the shared cell collection this series takes (SeriesList.parentCollection). */
  public ArrayList<SeriesEntry> cells = new ArrayList<SeriesEntry>();
}
