/*
 * Builds a fitted trendline for a chart series and caches the results. computeTrendline first
 * fills dataChart with the x positions to draw: category texts, date values, or numeric values
 * with extra points added before and after the data range. It then fits coefficients with least
 * squares on the points from getTransformedPoints. addTrendlinePoints evaluates the fitted curve
 * at those positions, writing each result both to trendlineChart and, packed, to trendlinePoints.
 * All settings are read from properties by integer key, and copy clears every cached result so
 * that the lazy getters recompute them.
 */
package app.document;

import app.render.LongList;
import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Arrays;

/**
 * Its fields are public and are filled lazily by computeTrendline, which getDataChart and
 * getTrendlinePoints call only while their own field is still null.
 */
public final class Trendline extends ItemHolder2 implements Cloneable {

    /**
     * Settings keyed by integer: 0 backward extension, 3 forward extension, 4 intercept, 6
     * polynomial order, 8 label, 10 trendline type.
     */
    public PropertyMap properties = new PropertyMap();

    /**
     * X positions at which the curve is evaluated, built once and reused while non-null.
     */
    public SeriesData dataChart;

    /**
     * Y values of the evaluated curve, one data point per entry of trendlinePoints with the same
     * index.
     */
    public SeriesData trendlineChart;

    /**
     * Packed (x, y) pairs of the evaluated curve, in the same order as trendlineChart.
     */
    public LongList trendlinePoints;

    /**
     * Cache of the transformed input points; null until getTransformedPoints first runs.
     */
    public LongList fittedPoints;
    /**
     * Accumulated only by the numeric branch of computeTrendline; the date branch uses local
     * variables of the same names.
     */
    public double minX = Double.MAX_VALUE;
    public double maxX = -Double.MAX_VALUE;

    /**
     * Source series; it must be set before any computation, since every path reads it.
     */
    public ChartSeries series;

    public final void computeTrendline() {
        // The x positions are built only once; later calls skip straight to the fit.
        if (dataChart == null) {
            dataChart = new SeriesData(new NodeHolder());
            dataChart.setCollection(new ItemCollection4(getXValueType()));

            // Text categories: each category label becomes a position, and the forward extension
            // adds whole slots after them.
            if (getXValueType() == 1 || getXValueType() == 3) {
                if (getXValueType() != 1 && getXValueType() != 3) {
                    throw new IllegalArgumentException("String value type is expected.");
                }

                for (int i = 0; i < series.getPointCount(); i++) {
                    dataChart.getData().add(series.getCategories().getPoint(i).getText());
                }

                DataSeries data = dataChart.getData();
                int length = series.getPointCount();
                // Forward is truncated to an int, so 5 points with forward 2.7 give a mode of 7.
                int value = length + MathUtils.toInt(getForward());
                data.setMode(value);

            } else {
                // Date axis: copies each usable point under its original index, then appends
                // evenly spaced dates after the last one.
                if (series.getCategories().isDateAxis()) {
                    if (!series.getCategories().isDateAxis()) {
                        throw new IllegalArgumentException("Date values are expected.");
                    }

                    DataSeries categoryData = series.getCategories().getData();
                    // The format code of the entry at firstEmptyIndex labels the appended dates; a
                    // negative index leaves the label null.
                    int labelIndex = categoryData.firstEmptyIndex();

                    String label = labelIndex < 0 ? null : ((DataPoint2) categoryData.getActive().get(labelIndex)).formatCode;

                    double minX = Double.MAX_VALUE;
                    double maxX = -Double.MAX_VALUE;

                    int index;
                    for (index = 0; index < series.getPoints().length; ++index) {

                        Measure source = series.getPoints()[index];
                        // Entries that are not DataPoint2 become null, so the null/NaN check skips
                        // them.
                        if (!DataPoint2.class.isInstance(source)) {
                            source = null;
                        }
                        DataPoint2 modePoint = (DataPoint2) source;
                        if (!Measure.isNullOrNaN(modePoint)) {
                            modePoint = new DataPoint2(index, modePoint.value, modePoint.formatCode);
                            DataSeries data = dataChart.getData();
                            data.ensureOverlay();
                            data.getActive().addItem(modePoint);
                            minX = Math.min(minX, modePoint.value);
                            maxX = Math.max(maxX, modePoint.value);
                        }
                    }

                    // Appending starts right after the last used index; the step is the value
                    // range divided by that count.
                    index = series.getLastIndex() + 1;
                    dataChart.getData().setMode(MathUtils.toInt(getForward()) + index);

                    // extend the date axis forward with evenly spaced points
                    double d = (maxX - minX) / (double)index;
                    // For example, values 0 to 100 with last index 4 give index 5 and a step of
                    // 20, so appended dates fall at 120, 140 and so on until index reaches the
                    // data size.
                    while (true) {
                        if (index >= dataChart.getData().size()) {
                            break;
                        }

                        maxX += d;
                        DataPoint2 dataPoint = new DataPoint2(index, maxX, label);
                        DataSeries data = dataChart.getData();
                        data.ensureOverlay();
                        data.getActive().addItem(dataPoint);
                        ++index;
                    }

                } else {
                    Measure n;

                    // Scans the category values for the range, ignoring null and NaN entries.
                    for (int i = 0; i < series.getPointCount(); i++) {
                        n = series.getCategories().getPoint(i);
                        if (!Measure.isNullOrNaN(n)) {
                            minX = Math.min(minX, n.doubleValue());
                            maxX = Math.max(maxX, n.doubleValue());
                        }
                    }

                    // Spacing of the extra points is the mean gap, e.g. values 1 to 10 over 10
                    // points give 0.9.
                    double interval = (maxX - minX) / series.getPointCount();
                    // Property 0 is the backward extension and is subtracted from the lowest x.
                    double begin = minX - (Double) properties.getProperty(0);
                    double end = maxX + getForward();

                    // Types 2 and 5 take the log of x, so a negative start is clamped to 0 and the
                    // cut-off length is moved to the end instead.
                    if ((getType() == 5 || getType() == 2) && begin < 0.0D) {
                        end += Math.abs(begin);
                        begin = 0.0D;
                    }

                    int item_index = 0;

                    // points before the first value (backward extension)
                    double i = begin;
                    // A zero interval (all x equal) would never advance, so both extension loops
                    // are skipped in that case. With begin 0 and interval 0.9, points at 0 and 0.9
                    // are added before minX 1.
                    while (!MathUtils.isZero(interval) && i < minX) {
                        NumericValue p = new NumericValue(item_index, (float)i);
                        DataSeries data = dataChart.getData();
                        data.ensureOverlay();
                        data.getActive().addItem(p);
                        ++item_index;
                        i += interval;
                    }

                    // Only DataPoint2 categories are copied; each added point takes the next
                    // running index.
                    for (int k = 0; k < series.getPointCount(); k++) {
                        Measure source = series.getCategories().getPoint(k);
                        if (!DataPoint2.class.isInstance(source)) {
                            source = null;
                        }
                        DataPoint2 point = (DataPoint2) source;
                        if (!Measure.isNullOrNaN(point)) {
                            DataPoint2 p = new DataPoint2(item_index, point.value, point.formatCode);
                            DataSeries data = dataChart.getData();
                            data.ensureOverlay();
                            data.getActive().addItem(p);
                            ++item_index;
                        }
                    }

                    // points after the last value (forward extension)
                    i = maxX + interval;
                    // The nearlyEqual test keeps the end point despite floating drift, but only
                    // when a forward extension is set.
                    while (!MathUtils.isZero(interval) && (i < end || !MathUtils.isZero(getForward()) && MathUtils.nearlyEqual(i, end))) {
                        NumericValue p = new NumericValue(item_index, (float)i);
                        DataSeries data = dataChart.getData();
                        data.ensureOverlay();
                        data.getActive().addItem(p);
                        ++item_index;
                        i += interval;
                    }

                    // The final running count becomes the size of the position list.
                    dataChart.getData().setMode(item_index);
                }
            }
        }

        switch(getType()) {
            case 0:
                // A zero intercept leaves this 2×1 zero matrix in place, so every evaluated y is
                // 0.
                double[][] result = newMatrix(2, 1);
                if (!MathUtils.isZero(getIntercept())) {
                    // The fit works on ln y, so the intercept is also moved into log space; NaN is
                    // passed through, which means no constraint.
                    double logIntercept = Double.isNaN(getIntercept()) ? Double.NaN : Math.log(getIntercept());
                    result = solvePolynomialWithIntercept(getTransformedPoints(), 2, logIntercept);
                }
                addTrendlinePoints(result, 0);
                break;
            case 1:
            case 4:
                // The order is property 6 only when it is below the number of fitted points,
                // otherwise 2; type 1 then forces 1. The solver receives order + 1 coefficients,
                // so order 3 fits a cubic.
                int degree = (Integer) properties.getProperty(6) < getTransformedPoints().size ? (Integer) properties.getProperty(6) : 2;
                if (getType() == 1) {
                    degree = 1;
                }
                double[][] result2 = solvePolynomialWithIntercept(getTransformedPoints(), degree + 1, getIntercept());
                addTrendlinePoints(result2, degree);
                break;
            case 2:
                // The points already hold ln x, so the two coefficients give y = a + b·ln x.
                double[][] logarithmicResult = solvePolynomial(getTransformedPoints(), 2);
                addTrendlinePoints(logarithmicResult, 0);
                break;
            case 3:
                // No curve is fitted; the series values and the untransformed points are used as
                // they are.
                trendlineChart = series.getValues();
                trendlinePoints = getTransformedPoints();
                break;
            case 5:
                // Both axes are in log space, so ln y = ln C + b·ln x, which gives y = C·x^b.
                double[][] result5 = solvePolynomial(getTransformedPoints(), 2);
                addTrendlinePoints(result5, 0);
                break;
            default:
                throw new IllegalArgumentException("Unexpected TrendlineType");
        }
    }

    /**
     * factors is the coefficient column from the solver, with factors[i][0] belonging to x^i;
     * degree is only used by types 1 and 4.
     */
    public final void addTrendlinePoints(double[][] factors, int degree) {
        // Each source value gives one point and each gap gives one midpoint, so 3 values give 5
        // points.
        int pointCount = dataChart.getData().size() * 2 - 1;

        trendlineChart = new SeriesData(new NodeHolder());
        trendlineChart.setCollection(new ItemCollection4(2));
        trendlineChart.getCollection().size = pointCount;
        // On a date axis the curve is evaluated at 1-based positions (1, 1.5, 2, ...) instead of
        // at the values.
        boolean xb = dataChart.isDateAxis();
        trendlinePoints = new LongList(pointCount);
        Measure[] srcPoints = dataChart.getData().toArray();
        // The positions are sorted so that midpoints fall between neighbouring values.
        Arrays.sort(srcPoints);

        // one point per source value plus one midway to the next value
        for (int i = 0; i < dataChart.getData().size(); ++i) {
            Measure m = srcPoints[i];
            if (!Measure.isNullOrNaN(m)) {
                addTrendlinePoint((xb ? (float) (i + 1) : m.floatValue()), factors, degree);
                if (i < dataChart.getData().size() - 1) {
                    Measure n = srcPoints[i + 1];
                    addTrendlinePoint((xb
                                       ? i + 1.5F
                                       : (n.floatValue() + m.floatValue()) / 2.0F), factors,
                            degree);
                }
            }
        }
    }

    /**
     * Evaluates the fitted curve at x for the current type and appends the result to both outputs.
     */
    public final void addTrendlinePoint(float x, double[][] factors, int degree) {
        float y = 0.0F;
        switch(getType()) {
            case 0:
                // factors[0][0] is ln C from the log-space fit, so exp restores C.
                double C = MathUtils.isZero(getIntercept()) ? 0.0D : Math.exp(factors[0][0]);
                double b = MathUtils.isZero(getIntercept()) ? 0.0D : factors[1][0];
                y = (float)(C * Math.exp(b * (double)x));
                break;
            case 1:
            case 4:
                y = 0.0F;

                for(int i = 0; i < degree + 1; ++i) {
                    y += (float)(factors[i][0] * Math.pow((double)x, (double)i));
                }
                break;
            case 2:
                double b2 = factors[1][0];
                double a2 = factors[0][0];
                // ln x has no value at zero, so a fixed fraction of the constant term is used near
                // x = 0.
                if (!MathUtils.isNearZero(x)) {
                    y = (float)(a2 + b2 * Math.log((double)x));
                } else {
                    y = (float)a2 * 0.9F;
                }
                break;
            case 5:
                double C5 = Math.exp(factors[0][0]);
                double b5 = factors[1][0];
                // As in type 2, x near zero cannot be raised through the log fit, so a scaled C is
                // used instead.
                if (!MathUtils.isNearZero(x)) {
                    y = (float)(C5 * Math.pow((double)x, b5));
                } else {
                    y = (float)C5 * 1.2F;
                }
                break;
            default:
                throw new IllegalArgumentException("Unexpected TrendlineType");
        }

        // The data point takes the current size of trendlinePoints as its index, before the add,
        // so both lists stay aligned.
        Measure point = new DataPoint2(trendlinePoints.size, y, (String)null);
        DataSeries data = trendlineChart.getData();
        data.ensureOverlay();
        data.getActive().addItem(point);
        trendlinePoints.add(MathUtil.pack(x, y));
    }

    // Least squares fit: (A^T A)^-1 A^T y, points are packed (x, y) float pairs
    public static double[][] solvePolynomial(LongList xyPoints, int degree) {
        // degree is the number of columns, i.e. coefficients; 2 gives a straight line a + b·x.
        double[][] aMatrix = newMatrix(xyPoints.size, degree);

        int i;
        int j;
        for(i = 0; i < xyPoints.size; ++i) {
            for(j = 0; j < degree; ++j) {
                // The x of each packed point is read from its low 32 bits.
                aMatrix[i][j] = Math.pow((double)Float.intBitsToFloat((int) xyPoints.get(i)), (double)j);
            }
        }

        double[][] y = newMatrix(xyPoints.size, 1);

        for(i = 0; i < xyPoints.size; ++i) {
            y[i][0] = (double)MathUtil.getY(xyPoints.get(i));
        }

        // A^T has the dimensions of A swapped: a size×degree A gives a degree×size transpose.
        double[][] aTransposed = newMatrix(aMatrix[0].length, aMatrix.length);

        for(i = 0; i < aMatrix.length; ++i) {
            for(j = 0; j < aMatrix[0].length; ++j) {
                aTransposed[j][i] = aMatrix[i][j];
            }
        }

        // A^T A is a square degree×degree matrix, which is inverted in place alongside the
        // identity I.
        double[][] aTransposedMultA = multiplyMatrices(aTransposed, aMatrix);

        double[][] I = newMatrix(aTransposedMultA.length, aTransposedMultA.length);

        for(i = 0; i < I.length; ++i) {
            I[i][i] = 1.0D;
        }

        // Gauss-Jordan inversion of A^T A
        for(i = 0; i < aTransposedMultA.length; ++i) {
            // A zero pivot is handled by adding other rows into row i until its diagonal is
            // nonzero.
            double diag = 0.0D;

            while(MathUtils.isZero(diag)) {
                diag = aTransposedMultA[i][i];
                if (MathUtils.isZero(diag)) {
                    for(int k = 0; k < aTransposedMultA.length; ++k) {
                        if (MathUtils.isZero(aTransposedMultA[i][i])) {
                            for(j = 0; j < aTransposedMultA.length; ++j) {
                                aTransposedMultA[i][j] += aTransposedMultA[k][j];
                            }
                        }
                    }
                }
            }

            for(j = 0; j < aTransposedMultA.length; ++j) {
                aTransposedMultA[i][j] /= diag;
                I[i][j] /= diag;
            }

            for(j = 0; j < aTransposedMultA.length; ++j) {
                if (j != i) {
                    diag = aTransposedMultA[j][i] / aTransposedMultA[i][i];

                    for(int k = 0; k < aTransposedMultA[0].length; ++k) {
                        aTransposedMultA[j][k] -= diag * aTransposedMultA[i][k];
                        I[j][k] -= diag * I[i][k];
                    }
                }
            }
        }

        double[][] inverse = I;

        // Coefficients = (A^T A)^-1 · (A^T y), a degree×1 column.
        double[][] inverseMultAT = multiplyMatrices(inverse, multiplyMatrices(aTransposed, y));

        return inverseMultAT;
    }

    /**
     * A NaN intercept returns the unconstrained fit; otherwise the fit is refined until its
     * constant term matches the intercept.
     */
    public static double[][] solvePolynomialWithIntercept(LongList xyPoints, int degree, double intercept) {
        double[][] result = solvePolynomial(xyPoints, degree);

        if (Double.isNaN(intercept)) {
            return result;
        } else {
            double hypoIntercept = result[0][0];
            double maxY = 0.0D;
            double minY = 0.0D;

            for(int i = 0; i < xyPoints.size; ++i) {
                maxY = Math.max((double)MathUtil.getY(xyPoints.get(i)), maxY);
                minY = Math.min((double)MathUtil.getY(xyPoints.get(i)), minY);
            }

            // The tolerance is a thousandth of the y range, which always includes 0: y values 2 to
            // 10 give 0.01.
            double allowance = (maxY - minY) / 1000.0D;

            // The anchor (0, intercept) is appended to the caller's list itself, so that list
            // grows by one entry.
            xyPoints.add(MathUtil.pack(0.0F, (float)intercept));

            // refit on the fitted values until the intercept converges
            while(!MathUtils.nearlyEqual(hypoIntercept, intercept, allowance)) {
                int k;
                // Every point except the appended anchor is replaced by its current fitted y,
                // pulling the next fit towards the anchor.
                for(k = 0; k < xyPoints.size - 1; ++k) {
                    float x = Float.intBitsToFloat((int) xyPoints.get(k));
                    float y = 0.0F;

                    for(int i = 0; i < degree; ++i) {
                        y += (float)(Math.pow((double)x, (double)i) * result[i][0]);
                    }

                    xyPoints.set(k, MathUtil.pack(x, y));
                }

                // Each refit reads the list again, including the anchor, and the loop ends once
                // the constant term is within the tolerance.
                result = solvePolynomial(xyPoints, degree);
                hypoIntercept = result[0][0];
            }

            // The constant is then set exactly, removing the remaining error within the tolerance.
            result[0][0] = intercept;
            return result;
        }
    }

    /**
     * The result is cached, so the type must be set before the first call; later type changes do
     * not rebuild it.
     */
    public final LongList getTransformedPoints() {
        if (fittedPoints == null) {
            LongList points = new LongList();

            for(int i = 0; i < this.series.getPoints().length; ++i) {
                Measure point = this.series.getPoints()[i];
                if (!Measure.isNullOrNaN(point)) {
                    Measure yMeasure = this.series.getValues().getPoint(point.start);
                    if (!Measure.isNullOrNaN(yMeasure)) {
                        // Text x values are replaced by their 1-based position in the point array.
                        float x = point.isText() ? (float)(i + 1) : point.floatValue();
                        float y = yMeasure.floatValue();
                        // Log transforms linearise the model for the least-squares fit: y for type
                        // 0, x for type 2, both for type 5.
                        switch(getType()) {
                            case 0:
                                y = (float)Math.log((double)y);
                                break;
                            case 1:
                            case 3:
                            case 4:
                                break;
                            case 2:
                                x = (float)Math.log((double)x);
                                break;
                            case 5:
                                x = (float)Math.log((double)x);
                                y = (float)Math.log((double)y);
                                break;
                            default:
                                throw new IllegalArgumentException("Unexpected TrendlineType");
                        }

                        points.add(MathUtil.pack(x, y));
                    }
                }
            }

            this.fittedPoints = points;
        }

        return this.fittedPoints;
    }

    public final int getXValueType() {
        // Missing category data counts as type 1, which takes the text-category branch of
        // computeTrendline.
        return this.series.getCategories().getData() == null ? 1 : this.series.getCategories().getData().getSpan();
    }

    /**
     * Rows are allocated separately and start filled with zeros, which multiplyMatrices relies on
     * as its running sums.
     */
    public static double[][] newMatrix(int rowNum, int colNum) {
        double[][] retval = new double[rowNum][];

        for(int i = 0; i < rowNum; ++i) {
            retval[i] = new double[colNum];
        }

        return retval;
    }

    /**
     * The column count of aValue must equal the row count of bValue; the result has aValue's rows
     * and bValue's columns.
     */
    public static double[][] multiplyMatrices(double[][] aValue, double[][] bValue) {
        double[][] result = newMatrix(aValue.length, bValue[0].length);

        for(int i = 0; i < result.length; ++i) {
            for(int j = 0; j < result[0].length; ++j) {
                for(int k = 0; k < bValue.length; ++k) {
                    result[i][j] += aValue[i][k] * bValue[k][j];
                }
            }
        }

        return result;
    }

    /**
     * Needs at least two points and at least one value.
     */
    public final boolean isFittable() {
        if (this.series.getPoints().length > 1 && this.series.getValues().getData().getCount() > 0) {
            Measure previous = null;
            boolean equalX = true;
            Measure[] points = this.series.getPoints();
            int count = points.length;

            for(int i = 0; i < count; ++i) {
                Measure point = points[i];
                // Only neighbouring points are compared; a single differing pair is enough to
                // allow fitting.
                if (previous != null && !MathUtils.nearlyEqual(point.doubleValue(), previous.doubleValue())) {
                    equalX = false;
                    break;
                }

                previous = point;
            }

            // Types 2 and 5 take ln x, so they additionally need the first x to be positive.
            return !equalX && (this.getType() != 5 && this.getType() != 2 || this.series.getPoints()[0].floatValue() > 0.0F);
        } else {
            return false;
        }
    }

    /**
     * Creates an empty label on first access, so the result is never null.
     */
    public final DocProps getLabel() {
        if (this.properties.getProperty(8) == null) {
            this.properties.setProperty(8, new DocProps());
        }

        return (DocProps)this.properties.getProperty(8);
    }

    public final double getIntercept() {
        return (Double)this.properties.getProperty(4);
    }

    /**
     * Reading the positions triggers the full computation, including the fit.
     */
    public final SeriesData getDataChart() {
        if (this.dataChart == null) {
            this.computeTrendline();
        }

        return this.dataChart;
    }

    public final double getForward() {
        return (Double)this.properties.getProperty(3);
    }

    public final LongList getTrendlinePoints() {
        if (this.trendlinePoints == null) {
            this.computeTrendline();
        }

        return this.trendlinePoints;
    }

    public final int getType() {
        return (Integer)this.properties.getProperty(10);
    }

    /**
     * super.clone copies fields shallowly, so the series is shared with the original while
     * properties gets its own copy.
     */
    public final Trendline copy() {
        Trendline result = null;

        try {
            result = (Trendline)super.clone();
            result.properties = this.properties.copy();
            // The cached results are cleared so the copy rebuilds them from its own settings.
            result.dataChart = null;
            result.trendlineChart = null;
            result.trendlinePoints = null;
            result.fittedPoints = null;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        return result;
    }

}
