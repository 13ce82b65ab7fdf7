package app.document;

/**
 * Maximum value layer of a chart.
 */
public class MaxValueLayer extends AxisChart implements AxisBoundsProvider {

  /**
   * NaN means "not yet computed"; getMaxValue fills this on its first call and returns the stored
   * value afterwards.
   */
  public float cachedMax = Float.NaN;

  /** {@inheritDoc} */
  @Override
  public final int getKind() {
    return 15;
  }

  /**
   * Lazily computes the largest value over all series, skipping missing values.
   * @return Largest value, at least 0.
   */
  public final float getMaxValue() {
    if (Float.isNaN(cachedMax)) {
      // Starting from 0 means an empty chart, or one whose values are all negative or missing,
      // reports 0.
      cachedMax = 0;
      for (ChartSeries s : getChildList()) {
        for (int i = 0; i < s.getPointCount(); i++) {
          Measure value = s.getValues().getPoint(i);
          if (!Measure.isNullOrNaN(value)) {
            cachedMax = Math.max(cachedMax, value.floatValue());
          }
        }
      }
    }
    return cachedMax;
  }

  /** {@inheritDoc} */
  @Override
  public final Axis getLowerBound() {
    return AxisFactory.lower((Integer) getSettings().getRawProperty(1));
  }

  /** {@inheritDoc} */
  @Override
  public final Axis getUpperBound() {
    return AxisFactory.upper(
        (Integer) getSettings().getRawProperty(1),
        (Integer) getSettings().getRawProperty(0));
  }
}
