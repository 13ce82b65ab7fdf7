/*
 * Computes the major tick values of a numeric chart axis. It picks a minimum, maximum and step
 * from the first and last measures and the axis limits, then checks that the labels fit along the
 * axis. computeMajorTicks is the entry point and updates the shared fields in order: it resolves
 * which ends are settled, normalizes degenerate ranges, chooses a step and may widen the range for
 * narrow data. It then tries up to four times to bound the range with computeBound, count ticks
 * with computeTickCount and measure the labels, coarsening the step along 1-2-5 whenever the
 * labels do not fit. The helpers read and write the same fields, so their results depend on that
 * call's progress.
 */
package app.document;

import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;

public final class NiceScaleCalculator extends AxisScale {
    public double dataMax;
    public double dataMin;
    /**
     * Tolerance for the near-equality checks; computeMajorTicks only ever lowers it, and the
     * lowered value carries over to later calls on the same instance.
     */
    public double epsilon = 1.0E-10d;
    public boolean fixedStep;
    public boolean lowerAuto;
    public double maxValue;
    public double minValue;
    public double tickStep;
    public boolean upperAuto;

    @Override
    public final Measure[] computeMajorTicks(Measure[] measures) {
        // lowerAuto and upperAuto start true when that limit is not automatic, and are set true
        // later once an end is settled; a true flag stops the tick loop from recomputing that end
        // through computeBound.
        this.lowerAuto = !this.axis.getLimits().getMin().auto;
        this.upperAuto = !this.axis.getLimits().getMax().auto;
        this.fixedStep = !this.axis.hasAutoStep();
        // An end that is not taken from the limits comes from the first or last measure, so an
        // empty array throws here. The first measure is read as the data minimum and the last as
        // the data maximum.
        double first = this.lowerAuto ? this.axis.getLimits().getMin().value : measures[0].value();
        this.minValue = first;
        double last = this.upperAuto ? this.axis.getLimits().getMax().value : measures[measures.length - 1].value();
        this.maxValue = last;
        this.dataMax = last;
        this.dataMin = first;
        // On a unit-range axis, data ending at 1 or -1 settles that end as it is.
        if (this.axis.unitRange) {
            if (MathUtils.nearlyEqual(this.dataMax, 1.0d, this.epsilon)) {
                this.upperAuto = true;
            }
            if (MathUtils.nearlyEqual(this.dataMin, -1.0d, this.epsilon)) {
                this.lowerAuto = true;
            }
        }
        // When spansZero is false, an open positive minimum drops to 0, or to getPaddedEnd when
        // both the step and the maximum are fixed; a negative open maximum is treated
        // symmetrically.
        if (!spansZero()) {
            if (!this.lowerAuto && first > 0.0d) {
                this.minValue = (this.axis.hasAutoStep() || this.axis.getLimits().getMax().auto) ? 0.0d : getPaddedEnd(true);
                this.lowerAuto = true;
            }
            if (!this.upperAuto && this.maxValue < 0.0d) {
                this.maxValue = (this.axis.hasAutoStep() || this.axis.getLimits().getMin().auto) ? 0.0d : getPaddedEnd(false);
                this.upperAuto = true;
            }
        }
        double currentMin = this.minValue;
        double currentMax = this.maxValue;
        // An inverted range with a fixed step and exactly one settled end is rebuilt one major
        // unit away from the settled end: a settled minimum of 50, a maximum of 30 and a unit of
        // 10 give 50..60.
        if (currentMin > currentMax && this.fixedStep && this.lowerAuto != this.upperAuto) {
            this.maxValue = this.upperAuto ? currentMax : currentMin + this.axis.getMajorUnit();
            this.minValue = this.lowerAuto ? this.minValue : this.maxValue - this.axis.getMajorUnit();
            this.lowerAuto = true;
            this.upperAuto = true;
        }
        // Equal ends are split toward zero: 5..5 becomes 0..5 and -3..-3 becomes -3..0.
        if (MathUtils.nearlyEqual(this.minValue, this.maxValue, this.epsilon)) {
            if (MathUtils.isNonNegative(this.minValue, this.epsilon)) {
                this.minValue = 0.0d;
                this.lowerAuto = true;
            } else {
                this.maxValue = 0.0d;
                this.upperAuto = true;
            }
        }
        // A zero-width range at zero becomes 0..1 with both ends settled.
        if (MathUtils.isZero(this.maxValue) && MathUtils.isZero(this.minValue)) {
            this.maxValue = 1.0d;
            this.upperAuto = true;
            this.lowerAuto = true;
        }
        if (this.axis.roundMinimum) {
            double lower = this.minValue;
            // A minimum strictly between 0 and 1 is rounded to two decimal places through value ×
            // 100.
            if (lower < 1.0d && lower > 0.0d) {
                double scale = Math.pow(10.0d, 2.0d);
                this.minValue = FloatMath.round(lower * scale) / scale;
                this.lowerAuto = true;
            }
        }
        if (this.fixedStep) {
            this.tickStep = this.axis.getMajorUnit();
        } else {
            // The adaptive search tries exponents from one above round(log10(range)) down to one
            // below. Each pass starts from a tenth of 10^i and multiplies it by 5, 2 or 1 when the
            // scaled ratio exceeds 4, 2 or 1. If no pass matches, the step from the last pass,
            // 10^(exponent-2), is kept.
            if (isAdaptive()) {
                int exponent = (int) FloatMath.round(Math.log10(getRange()));
                search:
                for (int i = exponent + 1; i >= exponent - 1; i--) {
                    double magnitude = Math.pow(10.0d, (double) i);
                    this.tickStep = magnitude / 10.0d;
                    double ratio = getRange() / (0.31746031746031744d * magnitude);
                    if (!(ratio < 1.0d)) {
                        for (int factor : new int[]{4, 2, 1}) {
                            if (ratio > ((double) factor)) {
                                this.tickStep *= (double) (factor == 4 ? 5 : factor);
                                break search;
                            }
                        }
                    }
                }
            } else {
                double lower = this.minValue;
                double upper = this.maxValue;
                // exact becomes false only when the upper end is open and the axis or its labels
                // are hidden.
                boolean exact = true;
                if (!this.upperAuto) {
                    if (!this.axis.visible || this.axis.labelsHidden) {
                        exact = false;
                    }
                }
                double span = Math.abs(upper - lower);
                int exponent = (int) Math.log10(span);
                if (Math.pow(10.0d, (double) exponent) * span < 1.0d) {
                    exponent--;
                }
                double magnitude = Math.pow(10.0d, (double) exponent);
                double mantissa = span / magnitude;
                // The thresholds are tighter when the range crosses zero. Example: span 30 on
                // 0..30 gives exponent 1, magnitude 10 and mantissa 3, which lies between 2 ×
                // 0.952 and 5 × 0.952, so the step is 10 / 10 × 5 = 5.
                double threshold = (upper <= 0.0d || lower >= 0.0d) ? 0.9523809523809523d : 0.9090909090909091d;
                double threshold2 = 2.0d * threshold;
                double threshold5 = 5.0d * threshold;
                // A mantissa of exactly 1, 2 or 5 with an exponent above -2 and exact set gives a
                // tenth of the span; otherwise the band the mantissa falls in picks 2, 5 or 10
                // tenths of the magnitude, and a mantissa outside every band also gives a tenth of
                // the span.
                if (!(exact && exponent > -2 && (MathUtils.nearlyEqual(mantissa, 1.0d) || MathUtils.nearlyEqual(mantissa, 2.0d) || MathUtils.nearlyEqual(mantissa, 5.0d)))) {
                    if (app.render.Comparisons.isAtLeast(mantissa, threshold) && mantissa < threshold2) {
                        span = (magnitude / 10.0d) * 2.0d;
                    } else if (app.render.Comparisons.isAtLeast(mantissa, threshold2) && mantissa < threshold5) {
                        span = (magnitude / 10.0d) * 5.0d;
                    } else if (!app.render.Comparisons.isAtLeast(mantissa, threshold5) || !(mantissa < 10.0d)) {
                        span /= 10.0d;
                    } else {
                        span = (magnitude / 10.0d) * 10.0d;
                    }
                } else {
                    span /= 10.0d;
                }
                this.tickStep = span;
            }
        }
        int exponent = MathUtils.orderOfMagnitude(this.tickStep);
        // A negative order of magnitude of the step can only lower epsilon to 10^exponent; epsilon
        // never grows here.
        if (exponent < 0) {
            this.epsilon = Math.min(this.epsilon, Math.pow(10.0d, (double) exponent));
        }
        if (spansZero() && !isPercentAxis()) {
            if (this.fixedStep) {
                // With a fixed step the range is rebuilt around the data using floor(range / (2 ×
                // step)) steps.
                double steps = (double) ((int) (getRange() / (this.tickStep * 2.0d)));
                adjustRange(0.0d, steps);
            } else if (this.axis.isVertical()) {
                double logStep = Math.log10(this.tickStep);
                // Both branches compute floor(log10(step)), so magnitude is the step's leading
                // decimal power and steps below is its leading digit.
                double power = logStep < 0.0d ? -Math.ceil(-logStep) : Math.floor(logStep);
                double magnitude = Math.pow(10.0d, power);
                double unit = magnitude * 10.0d;
                double relativeRange = getRange() / unit;
                double[] ratios = {0.6d, 0.5581395348837209d, 0.46511627906976744d, 0.39999999999999997d, 0.37209302325581395d, 0.27906976744186046d, 0.31746031746031744d};
                int steps = (int) (this.tickStep / magnitude);
                double offset;
                if (power > 0.0d) {
                    offset = 0.0d;
                } else {
                    double base = Math.pow(10.0d, power);
                    double scale = power < 0.0d ? Math.pow(10.0d, -power + 1.0d) : 1.0d;
                    // Offset is the distance from dataMin down to the nearest lower multiple of
                    // the step, in units of ten times the base; it is zero when power is positive.
                    double aligned = Math.floor(this.dataMin * scale / (this.tickStep * scale)) * this.tickStep;
                    offset = (this.dataMin - aligned) / (base * 10.0d);
                }
                double shift = offset * 0.9302325581395349d;
                double stretch = unit * 1.0001d;
                // A leading digit of 5 is treated as 4 when computing the limit.
                int limitSteps = steps == 5 ? 4 : steps;
                double limit = ratios[6] * ((double) limitSteps);
                double extra = 0.0d;
                // Candidates below the limit are skipped, except the seventh, which uses the limit
                // itself. The first candidate the relative range exceeds triggers adjustRange with
                // the previous candidate's stretched extra and 3, 2 or 1 steps by index. A range
                // fitting every candidate leaves the ends unchanged.
                for (int i = 0; i < 7; i++) {
                    double candidate = (ratios[i] * ((double) steps)) - shift;
                    if (i == 0) {
                        candidate = Math.min(candidate, 3.1746031746031744d);
                    }
                    if (i == 6 || !(candidate < limit)) {
                        if (i == 6) {
                            candidate = limit;
                        }
                        if (!MathUtils.lessOrEqualWithin(relativeRange, candidate, 1.0E-14d)) {
                            adjustRange(extra, i == 0 ? 3.0d : (i > 0 && i <= 3) ? 2.0d : 1.0d);
                            break;
                        }
                        extra = candidate * stretch;
                    }
                }
            } else if (this.axis.getLabelSettings().mode != 2) {
                adjustRange(0.0d, 2.0d);
            }
        }
        Measure[] ticks = null;
        for (int attempt = 0; attempt < 4; attempt++) {
            // The first attempt is tight only when the axis is visible; attempts two to four
            // always are.
            boolean tight = attempt == 0 ? this.axis.visible : true;
            if (!this.upperAuto) {
                boolean fromData = isAdaptive() && app.render.Comparisons.isAtLeast(this.dataMax, 0.0d);
                // The padded flag is fromData XOR tight, so data-driven bounds on tight attempts
                // are not padded.
                this.maxValue = computeBound(true, (fromData && tight) ? this.dataMax : this.maxValue, fromData ^ tight);
            }
            if (!this.lowerAuto) {
                boolean fromData = isAdaptive() && this.dataMax < 0.0d;
                this.minValue = computeBound(false, (fromData && tight) ? this.dataMin : this.minValue, fromData ^ tight);
            }
            // On a visible axis whose data maximum is at most one step, the maximum snaps to
            // exactly one step.
            if (!this.upperAuto && this.axis.visible && MathUtils.lessOrEqual(this.dataMax, this.tickStep)) {
                this.maxValue = this.tickStep;
            }
            int count = computeTickCount();
            check:
            {
                // With more than 11 ticks the step is kept only if the checks below allow it;
                // otherwise break check skips label measurement and goes straight to coarsening.
                if (count > 11) {
                    // Too many ticks: only keep this step if the range cannot be covered by a coarser one
                    boolean keepStep;
                    if (this.dataMin < 0.0d && this.dataMax > 0.0d) {
                        double span = this.dataMax - this.dataMin;
                        keepStep = span < Math.pow(10.0d, (double) (((int) Math.log10(span)) + 1)) * 0.9090909090909091d;
                    } else {
                        keepStep = spansZero() || !this.axis.hasAutoStep() || !this.axis.getLimits().getMax().auto || !this.axis.getLimits().getMin().auto;
                    }
                    if (!keepStep) {
                        break check;
                    }
                }
                // On a non-tight attempt with more than 10 ticks, an open end lying within 0.4
                // steps of the data, but not on it, is moved out by one more step.
                if (count > 10 && !tight) {
                    double upperGap = Math.abs(this.maxValue - this.dataMax);
                    double lowerGap = Math.abs(this.minValue - this.dataMin);
                    boolean growUpper = !MathUtils.isZero(upperGap) && MathUtils.lessOrEqual(upperGap / this.tickStep, 0.4000000059604645d) && !this.upperAuto;
                    boolean growLower = !MathUtils.isZero(lowerGap) && MathUtils.lessOrEqual(lowerGap / this.tickStep, 0.4000000059604645d) && !this.lowerAuto;
                    this.maxValue += growUpper ? this.tickStep : 0.0d;
                    this.minValue -= growLower ? this.tickStep : 0.0d;
                    count = computeTickCount();
                }
                // tickValue rounds to these decimals to drop floating noise, such as
                // 0.30000000000000004 from 3 × 0.1.
                int decimals = Math.max(countDecimals(this.tickStep), countDecimals(this.minValue));
                int lastIndex = count - 1;
                double lastValue = tickValue(lastIndex, decimals);
                // When the upper end is settled and the last tick falls short of it, one extra
                // NumericValue at maxValue is appended, making the array count + 1 long.
                if (this.upperAuto && lastValue < this.maxValue) {
                    ticks = new Measure[(count + 1)];
                    ticks[count] = new NumericValue(count, this.maxValue, false);
                } else {
                    ticks = new Measure[count];
                }
                // An automatic minimum with a fixed maximum is pulled down so that count - 1 steps
                // end exactly at the maximum.
                if (this.axis.getLimits().getMin().auto && !this.axis.getLimits().getMax().auto) {
                    this.minValue = Math.min(this.maxValue - (this.tickStep * ((double) lastIndex)), this.minValue);
                }
                for (int i = 0; i < count; i++) {
                    double value = tickValue(i, decimals);
                    // Ticks beyond a settled maximum are clamped to it as NumericValue; the rest
                    // become formatted DataPoint2 labels.
                    if (this.upperAuto && value > this.maxValue) {
                        ticks[i] = new NumericValue(i, this.maxValue, false);
                    } else {
                        ticks[i] = new DataPoint2(i, value, this.axis.getLocale(), this.axis.getNumberFormat().getCode());
                    }
                }
                // Check whether the labels fit into the space available along the axis
                boolean fits = true;
                // A fixed step, or hidden labels, always counts as fitting.
                if (!this.fixedStep) {
                    if (!this.axis.labelsHidden) {
                        double available = this.axis.isVertical() ? this.axis.bounds.height : this.axis.bounds.width;
                        float fontSize = this.axis.getFont().getSize();
                        // Sizes are packed as two floats in one long: the width in the low 32
                        // bits, read with intBitsToFloat, and the height in the high bits, read
                        // with highFloat. Both start at the font size.
                        long labelSize = MathUtil.packFloats(fontSize, fontSize);
                        // A horizontal axis at position 2 without text labels measures one sample
                        // string instead of every label, padded with zeros to the size of the
                        // largest end: 1e8 gives log10 of 8, three zeros and "000123456.7".
                        if (!(this.axis.position != 2 || this.axis.isVertical() || this.axis.hasTextLabels())) {
                            double largest = Math.max(Math.abs(ticks[0].value()), Math.abs(ticks[ticks.length - 1].value()));
                            int zeros = MathUtils.isZero(largest) ? 0 : ((int) Math.log10(largest)) - 5;
                            String sample = "123456.7";
                            if (zeros > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < zeros; i++) {
                                    builder.append("0");
                                }
                                sample = builder.toString() + "123456.7";
                            }
                            labelSize = mergeSizes(measureText(sample), labelSize);
                        } else {
                            for (Measure measure : ticks) {
                                if (measure.isDefined()) {
                                    labelSize = mergeSizes(measureText(measure.label()), labelSize);
                                }
                            }
                        }
                        long rounded = MathUtil.packFloats((float) ReportUtils.roundDownTo635((double) Float.intBitsToFloat((int) labelSize)), MathUtil.highFloat(labelSize));
                        float labelHeight = MathUtil.highFloat(rounded);
                        float labelWidth = Float.intBitsToFloat((int) rounded);
                        int labelCount = 0;
                        for (int i = 0; i < ticks.length; i++) {
                            if (ticks[i].isDefined()) {
                                labelCount++;
                            }
                        }
                        float padding = 0.0f;
                        double required;
                        if (this.axis.isVertical()) {
                            int compact = (this.axis.visible && this.axis.chart.isCompact()) ? 1 : 0;
                            if (compact == 0) {
                                padding = 152400.0f;
                            }
                            // Example: a label height of 200000, 5 labels and a non-compact chart
                            // need ceil(1200000 / 635) × 635 + 152400 = 1352550.
                            required = Math.ceil(labelHeight * (labelCount + (compact ^ 1)) / 635.0d) * 635.0d + padding;
                        } else {
                            // Horizontal axes count one gap fewer than the labels and add 31 or 18
                            // points of padding depending on the axis width; the total is scaled
                            // by the cosine of any rotation held in body property 8.
                            labelCount--;
                            float total = labelWidth * ((float) labelCount);
                            if (this.axis.visible) {
                                padding = GraphicsUtils.pointsToUnits(this.axis.bounds.width > 3700000.0f ? 31.0f : 18.0f);
                            }
                            required = (double) (total + padding);
                            Angle angle = (Angle) this.axis.getTextFormat().getBodyProperties().getProperty(8);
                            if (!(angle == null || MathUtils.isZero(angle.toRadians()))) {
                                required *= Math.cos(angle.toRadians());
                            }
                        }
                        fits = available >= required;
                    }
                }
                if (fits) {
                    return ticks;
                }
            }
            // Move on to the next step of the 1-2-5 sequence
            double step = this.tickStep;
            // Coarsens the step along 1-2-5: 10 becomes 20, 20 becomes 50 and 50 becomes 100.
            double magnitude = Math.pow(10.0d, (double) ((int) Math.floor(Math.log10(step))));
            int leading = (int) (step / magnitude);
            this.tickStep = leading == 1 ? magnitude * 2.0d : (leading != 2 ? magnitude * 10.0d : magnitude * 5.0d);
        }
        // After four misfits the last built ticks are returned; this is null if every attempt left
        // through the count check.
        return ticks;
    }

    public final long measureText(String str) {
        // Lays the string out with the axis text and paragraph formats, the document's default
        // fonts, colors and theme, and the axis width, and returns the packed width and height.
        return NodeLayout.layoutSimple(ReportUtils.buildFromSplit(str), new LayoutOptions(this.axis.getTextFormat(), this.axis.getParagraphFormat(), this.axis.owner.document.getDefaults().fonts, this.axis.owner.document.getDefaults().colors, this.axis.owner.document.getTheme(), this.axis.bounds.width), this.axis.owner, true).size.pack();
    }

    /**
     * Snaps the value to the step grid measured from the opposite end when that end is settled,
     * otherwise from 0, then walks outward whole steps until reaching the target. Example for an
     * upper bound: origin 0, value 87, step 10, padded and visible gives 80, then 90.
     */
    public final double computeBound(boolean upper, double value, boolean padded) {
        double opposite = upper ? this.minValue : this.maxValue;
        boolean fixed;
        if (upper) {
            fixed = this.lowerAuto;
        } else {
            fixed = this.upperAuto;
        }
        double data = upper ? this.dataMax : this.dataMin;
        if (fixed && !MathUtils.isZero(opposite)) {
            value = data;
        }
        if (MathUtils.isZero(value)) {
            return 0.0d;
        }
        double origin = fixed ? opposite : 0.0d;
        double sign = upper ? 1.0d : -1.0d;
        double offset = value - origin;
        double step = this.tickStep;
        double result = origin + (step * ((double) ((int) (offset / step))));
        double target;
        // A hidden unpadded-origin axis targets 5% beyond the data; otherwise an unpadded,
        // non-reversed axis adds a margin of 0.0475 steps per step in the range plus 0.001 steps.
        if (MathUtils.isZero(opposite) && padded && !this.axis.visible) {
            target = 1.05d * data;
        } else {
            boolean reversed = this.axis.isVertical() && this.axis.element.isReversed();
            double margin;
            if (!padded && !reversed) {
                double currentStep = this.tickStep;
                double lower = this.lowerAuto ? this.minValue : this.dataMin;
                margin = currentStep * ((((double) Math.abs((int) FloatMath.round(((this.upperAuto ? this.maxValue : this.dataMax) - lower) / currentStep))) * 0.0475d) + 0.001d);
            } else {
                margin = 0.0d;
            }
            target = (margin * sign) + value;
        }
        // Walk outwards in whole steps until the target is reached
        while (true) {
            double scaled = sign * result;
            // On a hidden axis the result must also clear the data end by more than epsilon.
            if (!(scaled < sign * target) && (!MathUtils.lessOrEqualWithin(scaled, sign * data, this.epsilon) || this.axis.visible)) {
                return result;
            }
            result += this.tickStep * sign;
        }
    }

    /**
     * Reads the opposite limit and moves away from it by whole major units: lower with a maximum
     * of 95 and a unit of 20 gives 95 - 5 × 20 = -5.
     */
    public final double getPaddedEnd(boolean lower) {
        AxisScaling limits = this.axis.getLimits();
        double value = (lower ? limits.getMax() : limits.getMin()).value;
        double count = Math.abs(Math.ceil(value / this.axis.getMajorUnit()));
        double unit = this.axis.getMajorUnit();
        double sign = 1.0d;
        if (lower) {
            sign = -1.0d;
        }
        return (count * unit * sign) + value;
    }

    public NiceScaleCalculator(Axis axis) {
        super(axis);
    }

    /**
     * Takes the larger width and the larger height independently.
     */
    public static long mergeSizes(long first, long second) {
        return MathUtil.packFloats(Math.max(Float.intBitsToFloat((int) first), Float.intBitsToFloat((int) second)), Math.max(MathUtil.highFloat(first), MathUtil.highFloat(second)));
    }

    public final double tickValue(int index, int decimals) {
        double value = this.minValue + (this.tickStep * ((double) index));
        if (decimals < 16) {
            return FloatMath.roundTo(value, decimals);
        }
        return value;
    }

    public final boolean isAdaptive() {
        // Used only for narrow data on a vertical, non-percent axis without a fixed step.
        return spansZero() && this.axis.isVertical() && !isPercentAxis() && !this.fixedStep;
    }

    public final double getRange() {
        return Math.abs(this.dataMax - this.dataMin);
    }

    /**
     * Despite its name, true only for narrow same-sign data: no settled end (unless the axis is a
     * percent axis), a nonzero range, and the far end within 1.2 times the near one, so 100..115
     * qualifies while 100..130 does not.
     */
    public final boolean spansZero() {
        if (this.lowerAuto || this.upperAuto) {
            if (!isPercentAxis()) {
                return false;
            }
        }
        if (MathUtils.isZero(getRange())) {
            return false;
        }
        double lower = this.dataMin;
        if (!(lower > 0.0d) || !MathUtils.lessOrEqual(this.dataMax, lower * 1.2d)) {
            double upper = this.dataMax;
            if (!(upper < 0.0d) || !app.render.Comparisons.isAtLeast(this.dataMin, upper * 1.2d)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isPercentAxis() {
        Chart element = this.axis.element;
        // True for element kinds 6 and 15.
        return element != null && (element.getKind() == 6 || this.axis.element.getKind() == 15);
    }

    public final int computeTickCount() {
        int interval;
        if (this.axis.hasSingleInterval()) {
            interval = 1;
        } else {
            interval = this.axis.getTickInterval();
        }
        // When adjustTickCount changes the count, the step is recomputed so that count - 1 steps
        // span the range exactly: 0..100 at step 20 gives 6 ticks, and an adjusted 5 sets the step
        // to 25.
        int count = 1 + ((int) FloatMath.roundWithMode(Math.abs(this.maxValue - this.minValue) / this.tickStep, 0, 1));
        int adjusted = adjustTickCount(count, interval);
        if (adjusted != count) {
            this.tickStep = (this.maxValue - this.minValue) / ((double) (adjusted - 1));
        }
        return adjusted;
    }

    public final void adjustRange(double extra, double steps) {
        double base;
        // For a positive maximum the range hangs from dataMin: an extra of 30, a step of 5 and 2
        // steps with dataMin 100 give 90..130. Otherwise it hangs from dataMax in mirror form.
        if (this.maxValue > 0.0d) {
            base = this.dataMin;
            this.maxValue = base + extra;
            extra = this.tickStep * steps;
        } else {
            base = this.dataMax;
            this.maxValue = base + (this.tickStep * steps);
        }
        this.minValue = base - extra;
    }

    @Override
    public final double getCrossValue() {
        // The axis crosses at the maximum when everything is at or below zero, at the minimum when
        // everything is non-negative, and otherwise at 0.
        if (MathUtils.lessOrEqualWithin(getMaximum(), 0.0d, this.epsilon)) {
            return getMaximum();
        }
        if (MathUtils.isNonNegative(getMinimum(), this.epsilon)) {
            return getMinimum();
        }
        return 0.0d;
    }

    public final int countDecimals(double value) {
        // Whole numbers of 1 or more, and values near zero, need no decimals. A negative order of
        // magnitude gives its absolute value; otherwise the value is scaled by powers of ten until
        // integral, capped at 9, so 2.5 stops at 25 and returns 1.
        if (value >= 1.0d && MathUtils.isZero(value - ((double) ((int) value)))) {
            return 0;
        }
        if (MathUtils.nearlyEqual(value, 0.0d, this.epsilon)) {
            return 0;
        }
        int exponent = MathUtils.orderOfMagnitude(value);
        if (exponent < 0) {
            return -exponent;
        }
        int i = 0;
        for (double scaled = value; !MathUtils.nearlyEqual(scaled, (double) FloatMath.round(scaled)) && i < 9; scaled = Math.pow(10.0d, (double) i) * value) {
            i++;
        }
        return i;
    }
}
