package app.document;

/**
 * One data role of a chart series: c:cat, c:val, c:xVal, c:yVal, c:bubbleSize, or an error bar's
 * plus or minus values. source holds what the reader found there (a reference with its cache, or
 * a literal), and getData gives its points as a DataSeries.
 */
public final class SeriesData implements Cloneable
{
  public NodeHolder source;

  /**
   * Points handed to this role in place of its own (ColumnMerger gives a series without data of
   * its own a copy of the base series). Null when the role shows its own points.
   */
  public DataSeries boundSeries;

  private DataSeries data;

  public SeriesData(NodeHolder source)
  {
    this.source = source;
  }

  /**
   * The points as read, or null when the role holds none.
   */
  public final ItemCollection4 getCollection()
  {
    return source.getSettings();
  }

  /**
   * The kind of points held: the collection's capacity (1 text, 2 numbers, as readSeriesChoice
   * makes them), 0 when the role holds none.
   */
  public final int getType()
  {
    ItemCollection4 items = getCollection();
    return items == null ? 0 : items.capacity;
  }

  public final void setCollection(ItemCollection4 collection)
  {
    source.node = new ChartDataRef(collection);
    data = null;
  }

  /**
   * Null when the role holds no points. The DataSeries is kept while the collection stays the
   * same, so points added through it stay in its overlay.
   */
  public final DataSeries getData()
  {
    if (boundSeries != null)
      return boundSeries;
    ItemCollection4 items = getCollection();
    if (items == null)
      return null;
    if (data == null || data.source != items)
      data = new DataSeries(items);
    return data;
  }

  public final boolean isEmpty()
  {
    return getData() == null;
  }

  /**
   * An empty role gives the 1-based position as a label, as categories do when a series has none.
   */
  public final Measure getPoint(int index)
  {
    DataSeries series = getData();
    return series == null ? DataSeries.getItemAt(null, index) : series.getItemOrNull(index);
  }

  /**
   * Neither copy shares the source holder or the bound points with the other.
   */
  public final SeriesData copy()
  {
    SeriesData copy;
    try
    {
      copy = (SeriesData) clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    copy.source = source.copy();
    copy.data = null;
    if (boundSeries != null)
      copy.boundSeries = boundSeries.withSource(boundSeries.source);
    return copy;
  }
}
