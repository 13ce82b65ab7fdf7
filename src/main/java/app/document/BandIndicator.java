/*
 * Computes upper and lower band series around a chart data source, offsetting each point by a
 * deviation that bandMode selects. computeBands picks the price series (categories or values, per
 * priceSource) and works out one shared deviation for the statistical modes. It then adds a point
 * to freshly created upperBand and lowerBand series for each non-null source point. getAverage
 * caches its result in average, which computeBands reads. The deviation series are created lazily
 * and are read per point in mode 0, and copy duplicates the indicator while leaving dataSource
 * shared.
 */
package app.document;

import app.render.MathUtils;

public final class BandIndicator extends ItemHolder2 implements Cloneable { 

    /**
     * 0 selects the categories series as the price, and any other value selects the values series.
     */
    public int priceSource = 1;
    /**
     * 0 uses the per-point deviation series, 1 a fixed offset, 2 a percentage of each point, 3 the
     * average plus or minus the standard deviation, and 4 the standard error; any other value
     * gives a zero offset.
     */
    public int bandMode;
    /**
     * standardDeviation treats zero as 1, and modes 1 and 2 narrow the value to float before using
     * it.
     */
    public double multiplier;
    public ChartSeries dataSource;
    public DocProps annotations;
    public SeriesData upperBand;
    public SeriesData lowerBand;
    public int period;

    /**
     * Created empty on first access; in mode 0, computeBands looks up a point here by each source
     * point's start.
     */
    public final SeriesData getUpperDeviations() {
        if (upperDeviations == null) upperDeviations = new SeriesData(new NodeHolder());
        return upperDeviations;
    }

    public final SeriesData getLowerDeviations() {
        if (lowerDeviations == null) lowerDeviations = new SeriesData(new NodeHolder());
        return lowerDeviations;
    }

    /**
     * Returns an empty series whose settings take model's size as startIndex and its format as
     * endIndex; computeBands adds the points later.
     */
    public static SeriesData createShapedSeries(SeriesData model) {
        NodeHolder nodeHolder = new NodeHolder();
        ItemCollection4 itemCollection4 = new ItemCollection4(2);
        nodeHolder.node = new ChartDataRef(itemCollection4);
        nodeHolder.getSettings().startIndex = model.getModel().size();
        nodeHolder.getSettings().endIndex = model.getModel().getFormat();
        return new SeriesData(nodeHolder);
    }

    public boolean enabled;

    /**
     * When property 12 of the data table holds 1, the deviation is divided by the price (a column
     * sum at each call site); otherwise it is returned unchanged. Example: dev 5 with price 50
     * gives 0.1.
     */
    public final double scaleDeviation(double dev, double price) {
        boolean pct = ((Integer) dataSource.dataTable.getProperties().get(12)).intValue() == 1;
        return pct ? (dev / price) : dev;
    }

    /**
     * Each non-null squared distance from the average is rounded to float and summed, then divided
     * by the full point count (null points included), square-rooted and scaled by multiplier.
     * Example: points 2 and 4 with average 3 give (1+1)/2 = 1, root 1, times multiplier 2 = 2.
     */
    public static double standardDeviation(SeriesData data, Measure average,
            double multiplier) {
        int count = data.getModel().size();
        double standardDeviation = 0;
        for (int i = 0; i < count; i++) {
            Measure mu = data.getPoint(i);
            if (Measure.isNullOrNaN(mu)) {
                continue;
            }
            standardDeviation += (double) (float) Math.pow(mu.value()
                    - average.value(), 2);
        }
        standardDeviation /= count;
        standardDeviation = Math.sqrt(standardDeviation)
                * (MathUtils.isZero(multiplier) ? 1 : multiplier);
        return standardDeviation;
    }

    public SeriesData lowerDeviations;
    public SeriesData upperDeviations;

    /**
     * Computed once and then reused until the average field is cleared. It sums the chosen price
     * series but divides by the number of indices where both categories and values are present,
     * which can differ from the number of points summed; if there is no such index the result is
     * 0. Example: values 4 and 6, with both series present at both indices, give 10/2 = 5.
     */
    public final Measure getAverage() {
        if (average == null) {
            SeriesData ww1 = 
                priceSource == 0 ? dataSource.getCategories()
                    : dataSource.getValues();
            double avg = 0;
            int counted = 0;
            for (int i = 0; i < ww1.getModel().size(); i++) {
                Measure mu = ww1.getPoint(i);
                Measure lo = dataSource.getCategories().getPoint(i);
                Measure hi = dataSource.getValues().getPoint(i);
                if (!Measure.isNullOrNaN(lo) && !Measure.isNullOrNaN(hi))
                    counted++;
                if (!Measure.isNullOrNaN(mu))
                    avg += mu.value();
            }
            average = new DataPoint2(0, counted != 0 ? avg / counted : 0,
                    ww1.getModel().getFormat());
        }
        return average;
    }

    public Measure average;

    /**
     * Replaces upperBand and lowerBand with new series on each call.
     */
    public final void computeBands() {
        SeriesData ww1;
        if (priceSource == 0) {
            // An empty categories series is replaced by a new series built from a collection whose
            // startIndex is getLastIndex() + 1 and which is allocated up front.
            if (dataSource.getCategories().isEmpty()) {
                int size = dataSource.getLastIndex() + 1;
                NodeHolder nodeHolder = new NodeHolder();
                ItemCollection4 itemCollection4 = new ItemCollection4(2);
                itemCollection4.startIndex = size;
                itemCollection4.allocate();
                nodeHolder.node = new ChartDataRef(itemCollection4);
                ww1 = new SeriesData(nodeHolder);
            } else {
                ww1 = dataSource.getCategories();
            }
        } else {
            ww1 = dataSource.getValues();
        }
        double[] sums = ReportUtils.sumColumnValues(dataSource.dataTable);
        upperBand = createShapedSeries(ww1);
        lowerBand = createShapedSeries(ww1);
        double upper;
        double lower;
        double dev;
        // Modes 1, 3 and 4 use a single deviation for every point, computed before the loop.
        // Example for mode 4: a deviation of 2 over 4 points gives 2 / sqrt(4) = 1.
        switch (bandMode) {
        case 1:
            dev = (float) multiplier;
            break;
        case 3:
            dev = standardDeviation(ww1, getAverage(), multiplier);
            break;
        case 4:
            Measure mean = getAverage();
            int count = ww1.getModel().size();
            dev = standardDeviation(ww1, mean, multiplier) / Math.sqrt(count);
            break;
        default:
            dev = 0;
        }
        // Visits indices up to and including getLastIndex() and reads sums[i] at the same index;
        // null points produce no band point.
        for (int i = 0; i <= dataSource.getLastIndex(); i++) {
            Measure yl = ww1.getPoint(i);
            if (yl != null) {
                upper = yl.value();
                lower = yl.value();
                switch (bandMode) {
                case 0:
                    // Deviations are looked up by the point's start rather than by i.
                    Measure yle = getUpperDeviations().getPoint(yl.start);
                    Measure yle2 = getLowerDeviations().getPoint(yl.start);
                    double up = yle == null ? 0 : yle.value();
                    double down = yle2 == null ? 0 : yle2.value();
                    upper += scaleDeviation(up, sums[i]);
                    lower -= scaleDeviation(down, sums[i]);
                    break;
                case 1:
                    double scaled = scaleDeviation(dev, sums[i]);
                    upper += scaled;
                    lower -= scaled;
                    break;
                case 2:
                    // Example: a percentage of 40 with multiplier 5 gives 40 * 5 / 100 = 2, so a
                    // point of 10 yields bands of 12 and 8 when scaling is off.
                    Measure percent = ww1.getModel().getPercentage(i);
                    float factor = (float) multiplier;
                    double deviation = Measure.isNullOrNaN(percent) ? 0
                            : percent.value() * factor / 100.0;
                    double scaledDeviation = scaleDeviation(deviation, sums[i]);
                    upper += scaledDeviation;
                    lower -= scaledDeviation;
                    break;
                case 3:
                    // Mode 3 ignores the point's own value: every band point sits at the average
                    // plus or minus dev, so both bands are flat.
                    upper = getAverage().value() + dev;
                    lower = getAverage().value() - dev;
                    break;
                // Mode 4 lands here, so each point is offset by the standard error computed before
                // the loop.
                default:
                    upper += dev;
                    lower -= dev;
                }
                DataSeries upperModel = upperBand.getModel();
                DataPoint2 u = new DataPoint2(yl.start, upper, null);
                upperModel.ensureOverlay();
                upperModel.getActive().addItem(u);
                DataSeries lowerModel = lowerBand.getModel();
                DataPoint2 l = new DataPoint2(yl.start, lower, null);
                lowerModel.ensureOverlay();
                lowerModel.getActive().addItem(l);
            }
        }
    }

    /**
     * The clone starts by sharing every field; annotations, both band series, average, items and
     * both deviation series are then replaced by their own copies, while dataSource stays shared.
     */
    public final BandIndicator copy() {
        BandIndicator n = null;
        try {
            n = (BandIndicator) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (annotations != null) {
            n.annotations = annotations.copy();
        }
        if (lowerBand != null) {
            n.lowerBand = lowerBand.copy();
        }
        if (upperBand != null) {
            n.upperBand = upperBand.copy();
        }
        if (average != null) {
            n.average = average.copy();
        }
        n.items = cloneItems();
        if (lowerDeviations != null) {
            n.lowerDeviations = lowerDeviations.copy();
        }
        if (upperDeviations != null) {
            n.upperDeviations = upperDeviations.copy();
        }
        return n;
    }

    /**
     * Created on first access, so this never returns null.
     */
    public final DocProps getAnnotations() {
        if (annotations == null) {
            annotations = new DocProps();
        }
        return annotations;
    }

}
