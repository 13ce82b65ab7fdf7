package app.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The scale of a chart axis: the points of every series plotted on the axis are added to it, and
 * the major ticks are computed from them, in ascending order of value, on first use.
 * NiceScaleCalculator picks linear steps, LogAxisScale powers of the log base. The scale runs
 * from its first major tick to its last.
 */
public abstract class AxisScale {
    public Axis axis;

    /** The points added so far; the ticks are computed again after an addition. */
    public final ArrayList<Measure> data = new ArrayList<>();

    public Measure[] majorTicks;
    public Measure[] minorTicks;

    public AxisScale(Axis axis) {
        this.axis = axis;
    }

    /** The major ticks for the data, which come sorted by value (and hold no missing value). */
    public abstract Measure[] computeMajorTicks(Measure[] measures);

    /** The value at which the crossing axis meets this one. */
    public abstract double getCrossValue();

    /**
     * Adds the first count points of a series (fewer when it holds fewer). The number format of
     * the series is not needed for the range.
     */
    public void addData(SeriesData series, NumberFormatOptions format, int count) {
        if (series == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            Measure point = series.getPoint(i);
            if (!Measure.isNullOrNaN(point)) {
                this.data.add(point);
            }
        }
        this.majorTicks = null;
        this.minorTicks = null;
    }

    public final Measure[] getMajorTicks() {
        if (this.majorTicks == null) {
            Measure[] sorted = this.data.toArray(new Measure[0]);
            Arrays.sort(sorted, Comparator.comparingDouble(Measure::value));
            this.majorTicks = computeMajorTicks(sorted);
        }
        return this.majorTicks;
    }

    public final Measure[] getMinorTicks() {
        if (this.minorTicks == null) {
            getMajorTicks();
            this.minorTicks = computeMinorTicks();
        }
        return this.minorTicks;
    }

    /**
     * Minor ticks between the major ones: each major step split in five, the automatic minor
     * unit. Only the values between two major ticks are minor ticks.
     */
    public Measure[] computeMinorTicks() {
        Measure[] major = getMajorTicks();
        ArrayList<Measure> list = new ArrayList<>();
        for (int i = 0; i + 1 < major.length; i++) {
            double from = major[i].value();
            double step = (major[i + 1].value() - from) / 5.0d;
            for (int k = 1; k < 5; k++) {
                list.add(new NumericValue(list.size(), from + k * step));
            }
        }
        return list.toArray(new Measure[0]);
    }

    /** The first major tick's value; 0 without ticks. */
    public final double getMinimum() {
        Measure[] ticks = getMajorTicks();
        return ticks.length == 0 ? 0.0d : ticks[0].value();
    }

    /** The last major tick's value; 0 without ticks. */
    public final double getMaximum() {
        Measure[] ticks = getMajorTicks();
        return ticks.length == 0 ? 0.0d : ticks[ticks.length - 1].value();
    }

    public double getRange() {
        return getMaximum() - getMinimum();
    }

    /** The length of the scale in its own units (LogAxisScale counts powers of the base). */
    public double getSpan() {
        return getRange();
    }
}
