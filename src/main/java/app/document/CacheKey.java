package app.document;

/**
 * The box-plot statistics of one category of a box-and-whisker series: the whisker ends, the
 * quartiles, median and mean, how many of the sorted samples lie below and above the whiskers
 * (the outliers), and the sorted samples themselves.
 */
public final class CacheKey {
    public final String label;
    public final double whiskerLow;
    public final double quartileLow;
    public final double median;
    public final double quartileHigh;
    public final double whiskerHigh;
    public final double mean;
    public final int lowOutliers;
    public final int highOutliers;
    public final double[] values;

    public CacheKey(String label, double whiskerLow, double quartileLow, double median,
            double quartileHigh, double whiskerHigh, double mean, int lowOutliers,
            int highOutliers, double[] values) {
        this.label = label;
        this.whiskerLow = whiskerLow;
        this.quartileLow = quartileLow;
        this.median = median;
        this.quartileHigh = quartileHigh;
        this.whiskerHigh = whiskerHigh;
        this.mean = mean;
        this.lowOutliers = lowOutliers;
        this.highOutliers = highOutliers;
        this.values = values;
    }
}
