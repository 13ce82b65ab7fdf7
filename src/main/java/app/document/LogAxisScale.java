/*
 * Computes tick positions for a logarithmic axis. computeMajorTicks rounds the axis ends out to
 * powers of the log base and stores them, with the major step, in minValue, maxValue and range; it
 * then places major ticks at powers of that step. computeMinorTicks reads those same fields, so it
 * depends on computeMajorTicks having run first. getCrossValue and getSpan work from getMinimum
 * and getMaximum.
 */
package app.document;

import java.util.ArrayList;

import app.render.FloatMath;
import app.render.MathUtils;

public final class LogAxisScale extends AxisScale {
    public boolean autoMin;
    public boolean autoMax;
    public boolean autoUnit;
    public double minValue;
    public double maxValue;
    public double range;

    @Override
    public final double getCrossValue() {
        // The axis crosses at 1 when 1 lies inside the range, otherwise at the nearer end; a range
        // of 0.01 to 0.5 crosses at 0.5.
        if (getMaximum() < 1.0d) {
            return getMaximum();
        }
        if (getMinimum() > 1.0d) {
            return getMinimum();
        }
        return 1.0d;
    }

    @Override
    public final Measure[] computeMajorTicks(Measure[] measures) {
        double roundedMax;
        double roundedMin;
        // Each of these flags is true when the axis setting is not automatic, and then the axis's
        // own value is used. Otherwise the first and last measures supply the ends.
        this.autoMin = !this.axis.getScaling().getMinLimit().auto;
        this.autoMax = !this.axis.getScaling().getMaxLimit().auto;
        this.autoUnit = !this.axis.isAutoUnit();
        this.minValue = this.autoMin ? this.axis.getScaling().getMinLimit().value : measures[0].value();
        this.maxValue = this.autoMax ? this.axis.getScaling().getMaxLimit().value : measures[measures.length - 1].value();
        this.range = this.autoUnit ? this.axis.getMajorUnit() : getLogBase();
        // The step is never smaller than the base, so a major unit of 2 on base 10 becomes 10.
        if (this.range < getLogBase()) {
            this.range = getLogBase();
        }
        if (!this.autoMax) {
            // Raise the maximum to the next power of the base
            double max = this.maxValue;
            double exponent = FloatMath.round(FloatMath.log(max, getLogBase()));
            double power;
            while (true) {
                power = Math.pow(getLogBase(), exponent);
                if (!(power < max)) {
                    break;
                }
                exponent += 1.0d;
            }
            roundedMax = power;
        } else {
            roundedMax = this.maxValue;
        }
        this.maxValue = roundedMax;
        if (this.autoMin) {
            roundedMin = this.minValue;
        } else {
            double min = this.minValue;
            // A minimum of zero, below zero or exactly 1 becomes 1, which keeps the logarithms
            // below defined.
            if (MathUtils.lessOrEqual(min, 0.0d) || MathUtils.isEqual(min, 1.0d)) {
                roundedMin = 1.0d;
            } else {
                // Lower the minimum to the previous power of the base
                double exponent = FloatMath.round(FloatMath.log(min, getLogBase()));
                double power;
                while (true) {
                    power = Math.pow(getLogBase(), exponent);
                    if (!(power > min)) {
                        break;
                    }
                    exponent -= 1.0d;
                }
                roundedMin = power;
            }
        }
        this.minValue = roundedMin;
        double exponent = FloatMath.log(roundedMin, this.range);
        ArrayList list = new ArrayList();
        // Starting below every value makes the loop run at least once. With range 100, min 1 and
        // max 1000 the ticks are 1 and 100, then 10000 overshoots and is replaced by a
        // NumericValue at 1000.
        double tick = -1.7976931348623157E308d;
        int i = 0;
        while (tick < this.maxValue) {
            tick = Math.pow(this.range, exponent);
            if (tick > this.maxValue && !MathUtils.isClose(tick, this.maxValue)) {
                list.add(new NumericValue(i, this.maxValue, false));
            } else {
                list.add(new DataPoint2(i, tick, this.axis.getFormat(), this.axis.getLabels().getStyle()));
            }
            list.size();
            i++;
            exponent += 1.0d;
        }
        return (Measure[]) list.toArray(new Measure[0]);
    }

    @Override
    public final double getSpan() {
        // The span counts powers of the base between the ends, so 10 to 1000 on base 10 gives 2.
        return Math.abs(FloatMath.log(getMaximum(), getLogBase()) - FloatMath.log(getMinimum(), getLogBase()));
    }

    public final double getLogBase() {
        return this.axis.getScaling().logBase;
    }

    @Override
    public final Measure[] computeMinorTicks() {
        ArrayList list = new ArrayList();
        double unit;
        if (this.axis.isAutoMinorUnit()) {
            unit = this.range;
        } else {
            unit = this.axis.getMinorUnit();
        }
        // The exponent is truncated toward zero. For a unit of 10 on base 10 the factor is 10, so
        // base starts at minValue; with min 10 and max 1000 the ticks are 10, 20 to 90, 100 to
        // 900, then 1000.
        double power = (double) ((int) FloatMath.log(unit, getLogBase()));
        double factor = unit / Math.pow(getLogBase(), power - 1.0d);
        double base = (this.minValue / getLogBase()) * factor;
        int i = 0;
        while (MathUtils.lessOrEqual(base, this.maxValue)) {
            int step = 1;
            while (true) {
                double multiplier = (double) step;
                if (!(multiplier < getLogBase())) {
                    base *= factor;
                    break;
                }
                double value = base * multiplier;
                // Once a value passes the maximum, base is pushed above it, so the outer loop also
                // ends.
                if (value > this.maxValue) {
                    base = value;
                    base *= factor;
                    break;
                }
                list.add(new DataPoint2(i, value, this.axis.getFormat(), this.axis.getLabels().getStyle()));
                list.size();
                i++;
                step++;
            }
        }
        return (Measure[]) list.toArray(new Measure[0]);
    }

    public LogAxisScale(Axis axis) {
        super(axis);
    }
}
