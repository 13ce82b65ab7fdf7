package app.document;

/**
 * One row of a chart's data table (BarGroupLayout): the series it shows, the laid-out label in
 * its first cell, and its row index across the plot's charts (a stacked chart's rows come in
 * reverse order). BarGroupLayout keeps the rows in order in negativeBars.
 */
public final class StackSeries {
    public BarGroupLayout table;
    public ChartSeries series;
    public BarLabelLayout label;
    public int row;
    /** The flag BarGroupLayout passes (false for every series row it builds). */
    public boolean flag;

    public StackSeries(BarGroupLayout table, ChartSeries series, BarLabelLayout label, int row, boolean flag) {
        this.table = table;
        this.series = series;
        this.label = label;
        this.row = row;
        this.flag = flag;
    }
}
