/*
 * Wraps an item collection as a chart series whose reads and writes go through getActive: the
 * overlay once one exists, otherwise the source. Mutators call ensureOverlay first, so the source
 * is deep-copied on the first change and left unaltered afterwards. formatSeries instead replaces
 * the overlay with newly built items, and lookups go through getItemAt, which can synthesize
 * placeholders for missing indices.
 */
package app.document;

import app.render.DateTime;
import app.render.NumberToString;
import app.render.StringUtil;
import java.util.Iterator;

public final class DataSeries implements Cloneable, Iterable<Measure>
{
  public ItemCollection4 source;
  public ItemCollection4 overlay;
  public double[] values;
  public boolean modified;
  public String label;

  public DataSeries(ItemCollection4 source)
  {
    this.source = source;
    this.overlay = null;
  }

  /**
   * Returns the stored item or a placeholder: with no source a LabelTick labelled index + 1 (index
   * 0 gives "1"), and for capacity 1 or 3 a NumericValue with value index + 1; other capacities
   * yield null.
   */
  public static Measure getItemAt(ItemCollection4 source, int index)
  {
    if (source == null)
      return new LabelTick(index, Integer.toString(index + 1));
    Measure dataItem = source.items3.find(index);
    if (dataItem == null)
    {
      switch (source.capacity)
      {
        case 1:
        case 3:
          dataItem = new NumericValue(index, index + 1);
          break;
        default:
      }
    }
    return dataItem;
  }

  public final String getLabel()
  {
    // Computed lazily and cached, so once label has text a later change to the source name is not
    // picked up.
    if (!StringUtil.hasText(label))
      label = TextUtils2.toDisplayName(source.name);
    return label;
  }

  public final boolean hasUnsetItem()
  {
    // firstEmptyIndex yields the first index whose item is neither null nor NaN, or -1; the result
    // is true only when that item also reports isValid.
    int i = firstEmptyIndex();
    Measure di = i < 0 ? null : getActive().get(i);
    return di != null && di.isValid();
  }

  public final int getCount()
  {
    return getActive().maxIndex;
  }

  public final void setMode(int mode)
  {
    ensureOverlay();
    getActive().size = mode;
  }

  public final int getSpan()
  {
    return getActive().capacity;
  }

  public final int getSize()
  {
    ItemCollection4 ds = getActive();
    return ds.getLength();
  }

  public final Measure getItem(int index)
  {
    return getItemAt(source, index);
  }

  public final Measure getItemOrNull(int index)
  {
    return getItemAt(getActive(), index);
  }

  @Override
  public final Iterator<Measure> iterator()
  {
    return getActive().iterator();
  }

  public final void add(Measure di)
  {
    ensureOverlay();
    getActive().addItem(di);
  }

  public final DataSeries withSource(ItemCollection4 source)
  {
    DataSeries clone;
    try
    {
      // Object.clone copies fields shallowly, so the overlay is deep-copied below to keep edits on
      // the clone from reaching this series.
      clone = (DataSeries) this.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    clone.source = source;
    if (overlay != null)
    {
      clone.overlay = overlay.deepCopy();
    }
    return clone;
  }

  /**
   * Rounds by integer division of d + step/2 + 1; e.g. with step 10, d = 4 gives 10/10 = 1 and d =
   * 3 gives 9/10 = 0.
   */
  public static long roundStep(long d, long step)
  {
    return (d + step / 2 + 1) / step;
  }

  /**
   * Rebuilds each DataPoint2 of series into a new collection, skipping other item kinds; mode 1
   * turns points into formatted LabelTicks, any other mode copies them, and the result becomes the
   * overlay.
   */
  public final void formatSeries(ItemCollection4 series, int mode, String format, boolean seriesUseDefault)
  {
    ItemCollection4 newSeries = new ItemCollection4(mode);
    for (Measure di : series)
    {
      Class<DataPoint2> clas = DataPoint2.class;
      DataPoint2 dp = (DataPoint2) (clas.isInstance(di) ? di : null);
      if (dp == null)
        continue;

      Measure newItem;
      if (mode == 1)
      {
        String config = dp.formatCode;
        String use = format;
        // Fallback order: the explicit format, then the point's own formatCode, then the series
        // label field.
        if (TextUtils2.isEmpty(use) || seriesUseDefault)
          use = config != null ? config : label;

        boolean isDateAndFormat = (dp.isValid() || TextUtils2.isDateFormat(use)) && !TextUtils2.isEmpty(use);
        if (isDateAndFormat && dp.valueType != 0 && !Double.isNaN(dp.value))
        {
          if (dp.value < 0)
          {
            use = "";
          }
          else
          {
            boolean precise = TextUtils2.isPreciseFormat(use);
            DateTime val = ReportUtils.toDateValue(dp.value);
            long step;
            if (precise)
            {
              step = 0L;
            }
            else
            {
              // The step comes from the spread of the current active values, still the old overlay
              // since it is replaced only at the end, divided by maxIndex + 1 and converted to
              // ticks.
              double min = Double.MAX_VALUE;
              double max = -Double.MAX_VALUE;
              for (Measure di2 : getActive())
              {
                if (!Double.isNaN(di2.value()))
                {
                  min = Math.min(min, di2.value());
                  max = Math.max(max, di2.value());
                }
              }
              double range = (max - min) / (getActive().maxIndex + 1);
              DateTime zero = DateTime.fromDouble(0.0);
              step = DateTime.subtract(DateTime.fromDouble(range), zero).ticks;
              // snap the step to a whole day, hour, minute or second once it reaches one
              if (roundStep(step, 864000000000L) > 0L)
                step = 864000000000L;
              else if (roundStep(step, 36000000000L) > 0L)
                step = 36000000000L;
              else if (roundStep(step, 600000000L) > 0L)
                step = 600000000L;
              else if (roundStep(step, 10000000L) > 0L)
                step = 10000000L;
            }
            // Rounds the date to a multiple of step, e.g. ticks 25 with step 10 gives roundStep 3,
            // so 30; a zero step keeps the exact value.
            val = (step != 0L) ? new DateTime(roundStep(val.getTicks(), step) * step) : val;
            use = ReportUtils.formatDateTime(val, use);
          }
        }
        else
        {
          use = TextUtils2.isEmpty(use) || Double.isNaN(dp.value) ? dp.label()
              : NumberToString.format(dp.value, use);
        }
        newItem = new LabelTick(dp.start, use);
      }
      else
      {
        newItem = new DataPoint2(dp.start, dp.value, dp.formatCode);
      }
      newSeries.addItem(newItem);
    }
    overlay = newSeries;
  }

  public final double sumAbsolute()
  {
    double d = 0;
    for (Measure dataItem : getActive())
    {
      d += Math.abs(Measure.isNullOrNaN(dataItem) ? 0
          : dataItem.value());
    }
    return d;
  }

  public final int firstEmptyIndex()
  {
    for (int index = 0; index <= getActive().maxIndex; index++)
    {
      if (!Measure.isNullOrNaN(getActive().get(index)))
        return index;
    }
    return -1;
  }

  public final Measure[] toArray()
  {
    // Sized for the full length, then trimmed to the non-null items; placeholders synthesized by
    // getItemOrNull are kept.
    Measure[] items = new Measure[getActive().getLength()];
    int count = 0;
    for (int index = 0; index < getActive().getLength(); index++)
    {
      Measure item = getItemOrNull(index);
      if (item != null)
      {
        items[count] = item;
        count++;
      }
    }
    Measure[] result = new Measure[count];
    System.arraycopy(items, 0, result, 0, count);
    return result;
  }

  public final void ensureOverlay()
  {
    // Copy-on-write: the first mutation deep-copies source so later edits stay local to this
    // series.
    if (overlay == null)
      overlay = source.deepCopy();
  }

  public final ItemCollection4 getActive()
  {
    return overlay != null ? overlay : source;
  }

  public final boolean isVisible()
  {
    return getActive().hasIndices();
  }
}
