/*
 * Lays out and draws a two-dimensional chart plane from a primary axis, whose values run across as
 * pixel x, and a secondary axis, whose values run down the plane as pixel y. prepare (reached
 * through reset) fits the primary label anchor, sets the margins minX, minY, originY and maxY, and
 * may build a DataTable that widens them further. Drawing then runs through valueToPixel, which
 * maps a value pair to a packed pixel position using those margins. It places gridlines, tick
 * marks, axis lines and labels into numbered context layers. prepare must therefore run before any
 * drawing, and beforeFinish can only place a table that prepare created. labelFitter,
 * anchorPosition and the two cached label extents are the shared state that ties the steps
 * together.
 */
package chart.render.plot;

import app.render.Bounds;
import app.render.Comparisons;
import app.render.Geometry;
import chart.render.plot.util.Layer;
import app.render.NumberUtils;
import chart.render.plot.util.SerialDate;
import chart.render.plot.util.ShapeGroup;
import app.render.StringUtil;
import chart.render.plot.util.Translation;
import chart.render.plot.util.Units;

/**
 * Two-dimensional plane made of a primary and a secondary axis.
 * Positions are packed into a long: the x coordinate as float bits in the low word, the y coordinate in the high word.
 */
public class CartesianPlane extends AbstractPlane {
    /**
     * Width available to one primary-axis label. fitLabelAnchor sets it; updateNearLayout,
     * computeStackOffset and drawItem read it.
     */
    public float anchorPosition;
    /**
     * Null unless the plot data has tableSettings; prepare creates it, and beforeFinish and
     * buildStackShape lay it out.
     */
    public DataTable dataTable;
    /**
     * Packed size of the secondary-axis labels, filled lazily by getCachedFarPosition while
     * Geometry.isUnset reports it unset.
     */
    public long cachedFarPosition = 0L;
    public long cachedNearPosition = 0L;
    /**
     * Style id passed to the label fitter for primary-axis labels; secondary labels always use id
     * 22.
     */
    public int defaultStyleId = 22;
    public PlotModel plotModel;
    public PlotOptions options;
    /**
     * Records whether the primary text style already had a rotation at construction; clearRotation
     * keeps that rotation and removes any other.
     */
    public boolean autoRotate;
    /**
     * Measures and builds the primary-axis labels; the constructor creates it for the primary
     * axis.
     */
    public LabelFitter labelFitter;

    /**
     * Margins must be settled by prepare before the inherited layoutAxes positions anything, so
     * the order matters.
     */
    @Override
    public void reset() {
        prepare();
        layoutAxes();
    }

    /**
     * Places one axis label at the pixel of its value, with the other axis held at its scale's
     * base value. Secondary labels are centred on the value's y (raised by getHalfOffset) and
     * pushed left or right of the axis by the label offset. Primary labels are placed above or
     * below the axis and shifted sideways according to rotation. Secondary labels go to layer 22
     * and primary labels to layer 23.
     */
    @Override
    public final void drawItem(AxisValue value, boolean isSecondaryAxis) {
        double primaryValue = isSecondaryAxis ? this.primary.getScale().getBaseValue() : value.getValue();
        double secondaryValue = isSecondaryAxis ? value.getValue() : this.secondary.getScale().getBaseValue();
        Axis axis = isSecondaryAxis ? this.secondary : this.primary;
        long anchor = valueToPixel(primaryValue, secondaryValue, false);
        int styleId = isSecondaryAxis ? 22 : defaultStyleId;
        // Secondary labels get at least one step of line space, or more when the text line is
        // taller; primary labels get none.
        float leading = isSecondaryAxis
                ? Math.max(getStepSize(), LabelMetrics.getLineHeight(axis.getTextStyle(), context))
                : 0.0F;
        // Secondary labels are bounded by the axis extent, primary labels by the fitted anchor
        // width; only primary labels may be staggered.
        float maxLabelExtent = isSecondaryAxis ? getAxisExtent() : anchorPosition;
        boolean staggered = this.labelFitter.isStaggered() && !isSecondaryAxis;
        LabelShape label = this.labelFitter.createLabel(value, maxLabelExtent, staggered, leading, getPlotWidth(),
                styleId, axis);
        long position;
        if (isSecondaryAxis) {
            float pixelX = Float.intBitsToFloat((int) anchor);
            float pixelY = Geometry.getY(anchor);
            float labelY = -getHalfOffset() - label.size.height / 2.0F + pixelY;
            float extraWidth;
            // On an opposite secondary axis the label sits left of the anchor, so its own width is
            // subtracted as well as the offset.
            if (this.secondary.isOpposite()) {
                extraWidth = -(this.secondary.getLabelOffset() + label.size.width);
            } else {
                extraWidth = this.secondary.getLabelOffset();
            }
            position = Geometry.pack(pixelX + extraWidth, labelY);
        } else {
            float pixelX = Float.intBitsToFloat((int) anchor);
            float pixelY = Geometry.getY(anchor);
            float labelY = computeTickOffset(false) + pixelY;
            float extraHeight;
            // A non-opposite primary axis puts the label above the shifted baseline by its full
            // height plus the offset.
            if (this.primary.isOpposite()) {
                extraHeight = this.primary.getLabelOffset();
            } else {
                extraHeight = -(this.primary.getLabelOffset() + label.size.height);
            }
            float shiftedY = labelY + extraHeight;
            float nearOffset = getNearOffset();
            LabelFitter fitter = this.labelFitter;
            float labelWidth = label.size.width;
            double rotation = fitter.axis.getRotation();
            double radians = fitter.axis.getTextStyle().getProperties().getRotation().getRadians();
            double halfTick = fitter.axis.getTickLayout().getLength() / 2.0F;
            // horizontal shift of a rotated label so that it stays attached to its tick
            float shift = (float) (Math.sin(radians) * halfTick);
            // Example: width 100, rotation 30, half tick 10 on a non-opposite axis gives shift
            // 0.5*10 - 100 = -95, so the right end meets the tick.
            if (rotation > 0.0 && rotation < 90.0) {
                shift -= !fitter.axis.isOpposite() ? labelWidth : 0.0F;
            } else if (rotation < 0.0 && rotation > -90.0) {
                if (fitter.axis.isOpposite()) {
                    shift = -labelWidth - shift;
                }
            } else {
                shift = -labelWidth / 2.0F;
            }
            position = Geometry.pack(nearOffset + shift + pixelX, shiftedY);
        }
        Layer layer = isSecondaryAxis ? context.getLayer(22) : context.getLayer(23);
        label.shape.transform.setOffset(Float.intBitsToFloat((int) position), Geometry.getY(position));
        layer.add(label.shape);
    }

    /**
     * Builds the plane's margins in a fixed order. The secondary-label margins come first, then
     * the primary label fit with originY and maxY, then the inherited prepareLayout. Custom axis
     * crossings and the optional data table adjust them after that. Finally every margin is
     * clamped to the minimums at the end.
     */
    @Override
    public final void prepare() {
        updateFarLayout();
        updateNearLayout();
        prepareLayout();
        // With a custom crossing, the primary axis sits inside the plane, so the margin on its
        // side shrinks to the share of the secondary span between crossing and end, through
        // scaleStackValue.
        if (this.primary.hasCustomCrossing()) {
            if (this.primary.isOpposite()) {
                maxY = scaleStackValue(maxY, this.bounds.height, getValueSpan(), this.secondary.getScale().getSpan(),
                        getPosition());
            } else {
                this.originY = scaleStackValue(this.originY, this.bounds.height,
                        this.secondary.getScale().getSpan() - getValueSpan(), this.secondary.getScale().getSpan(),
                        getPosition());
            }
        }
        boolean secondaryCrossing = this.secondary.hasCustomCrossing();
        int levels = 1;
        // The secondary crossing likewise scales minX or minY by how far the primary cross value
        // lies from the scale end on that side. That end is the max or the min depending on
        // whether the primary axis is reversed.
        if (secondaryCrossing) {
            if (this.secondary.isOpposite()) {
                float left = this.minX;
                float width = this.bounds.width;
                double first;
                double second;
                if (this.primary.isReversed()) {
                    first = this.primary.getScale().getMax();
                    second = this.primary.getScale().getCrossValue();
                } else {
                    first = this.primary.getScale().getCrossValue();
                    second = this.primary.getScale().getMin();
                }
                this.minX = scaleStackValue(left, width, Math.abs(first - second), this.primary.getScale().getSpan(),
                        computeStackOffset(true));
            } else {
                float right = this.minY;
                float width = this.bounds.width;
                double first;
                double second;
                if (this.primary.isReversed()) {
                    first = this.primary.getScale().getCrossValue();
                    second = this.primary.getScale().getMin();
                } else {
                    first = this.primary.getScale().getMax();
                    second = this.primary.getScale().getCrossValue();
                }
                this.minY = scaleStackValue(right, width, Math.abs(first - second), this.primary.getScale().getSpan(),
                        computeStackOffset(false));
            }
        }
        // The table sits below the plot unless the layout is reversed on a non-date primary axis.
        // Its axis is the primary one only in the reversed layout.
        if (this.plotModel.data.tableSettings != null) {
            boolean tableBelow = this.primary.isDate() || !this.reversed;
            Axis tableAxis = this.reversed ? this.primary : this.secondary;
            DataTable table = new DataTable(this.plotModel.data, tableAxis, context, this.bounds, this.initialized);
            this.dataTable = table;
            float keyWidth = table.width - table.keyInfo.width;
            float gap = 76200.0F;
            // minX must leave room for the table minus its key width plus one fixed gap, or two
            // gaps when the table is not below.
            float requiredLeft = (tableBelow ? 1.0F : 2.0F) * gap + keyWidth;
            float left = Math.max(this.minX, requiredLeft);
            this.minX = left;
            DataTable layoutTable = this.dataTable;
            boolean reversedLayout = this.reversed;
            float right = this.minY;
            boolean keyOnly = layoutTable.keyInfo.mode == 2;
            boolean axisBelow = layoutTable.axis.isDate() || !reversedLayout;
            // A docked table measures content between the left gap and a right edge derived from
            // the key. A floating table measures across the full width with zero insets.
            if (!layoutTable.floating) {
                if (!reversedLayout && !keyOnly) {
                    left = gap;
                }
                float rightGap = Units.getGap(10) + (reversedLayout ? 0.0F : gap);
                if (axisBelow && layoutTable.keyInfo.mode != 2) {
                    right = layoutTable.bounds.getRight() - Float.intBitsToFloat((int) layoutTable.keyInfo.size)
                            + layoutTable.keyInfo.margin + rightGap;
                }
            } else {
                left = 0.0F;
                right = 0.0F;
            }
            float contentWidth = layoutTable.computeContentWidth(left, right);
            layoutTable.contentWidth = contentWidth;
            AxisValue[] categories = layoutTable.getCategories();
            // Multi-level categories need one header row per level; levels starts at 1, so a flat
            // axis still gets one header row.
            for (AxisValue category : categories) {
                levels = Math.max(levels, category.getLevelCount());
            }
            for (int level = 0; level < levels; level++) {
                int length = layoutTable.getCategories().length;
                AxisValue[] levelValues = new AxisValue[length];
                for (int k = 0; k < length; k++) {
                    levelValues[k] = layoutTable.getCategories()[k].getLevel(level);
                }
                DataTableRow headerRow = new DataTableRow(layoutTable, null, null, level, true);
                headerRow.layout(contentWidth, levelValues, layoutTable.axis.isReversed());
                // Each header adds its height plus half a rowGap. For rowGap 8 and rows of 10 and
                // 12, the total is 14 + 16 = 30.
                layoutTable.headerHeight = layoutTable.rowGap / 4.0F * 2.0F + headerRow.height + layoutTable.headerHeight;
                Geometry.addItem(layoutTable.headerRows, headerRow);
            }
            float headerHeight = layoutTable.headerHeight;
            float rowSpacing = layoutTable.rowGap / 4.0F * 2.0F;
            // Removes the trailing spacing, so spacing appears only between header rows (30 - 4 =
            // 26 in the example).
            layoutTable.headerHeight = headerHeight - rowSpacing;
            layoutTable.height = rowSpacing + layoutTable.headerHeight + layoutTable.height;
            // Series rows follow the header, each adding its height plus half a rowGap to the
            // table height.
            for (DataTableRow seriesRow : layoutTable.seriesRows) {
                seriesRow.layout(contentWidth, layoutTable.getCategories(), layoutTable.axis.isReversed());
                layoutTable.height = layoutTable.rowGap / 4.0F * 2.0F + seriesRow.height + layoutTable.height;
            }
            float tableHeight = maxY = this.dataTable.height;
            // A table below the plot pushes maxY past the primary labels, ticks and a fixed gap,
            // plus 2.5 units more when the layout is not reversed.
            if (tableBelow) {
                float tickSpace = this.primary.getTickSpace() + 152400.0F;
                maxY = this.primary.getLabelOffset() + tickSpace + tableHeight
                        + (this.reversed ? 0.0F : Units.toLength(2.5));
            }
        }
        updateExtents();
        // Both vertical margins are kept at least at getPosition(), whatever the crossing or table
        // steps produced.
        this.originY = Math.max(this.originY, getPosition());
        maxY = Math.max(maxY, getPosition());
    }

    @Override
    public void beforeFinish() {
        // Without a table prepare set nothing up, so there is nothing to draw.
        if (dataTable == null) {
            return;
        }
        Layer layer = context.getLayer(12);
        // The layer is cleared first so a repeated call leaves exactly one table shape in layer
        // 12.
        layer.children.clear();
        layer.add(buildStackShape());
    }

    /**
     * Maps a primary/secondary value pair to a packed pixel: x from minX across the plot width, y
     * from originY down the plot height. A non-reversed secondary axis flips y, so larger values
     * get smaller y. With snapToValue on a category axis, the primary value first snaps to the
     * nearest scale value inside the range.
     */
    public final long valueToPixel(double primaryValue, double secondaryValue, boolean snapToValue) {
        if (snapToValue && primary.isCategory()) {
            AxisScale scale = primary.getScale();
            primaryValue = scale.normalize(primaryValue);
            if (!(primaryValue < scale.getMin()) && !(primaryValue > scale.getMax())) {
                // binary search for the neighbouring values
                int low = -1;
                int high = scale.values.length;
                // Needs scale.values in ascending order. The search ends with low at the last
                // value at or below the target and high at the first value above it.
                while (high - low > 1) {
                    int middle = (int) NumberUtils.ceil((low + high) / 2.0);
                    if (Comparisons.isAtMost(scale.values[middle].getValue(), primaryValue)) {
                        low = middle;
                        continue;
                    }
                    high = middle;
                }
                AxisValue[] values = scale.values;
                // Out-of-range indices are clamped, so a target above every value or below every
                // value snaps to the last or the first value.
                if (high >= values.length) {
                    high = values.length - 1;
                }
                if (low < 0) {
                    low = 0;
                }
                // Picks the nearer neighbour and lets a tie go to the higher one. With values 1,
                // 2, 3, a target of 2.4 becomes 2 and 2.5 becomes 3.
                primaryValue = (Math.abs(scale.values[high].getValue() - primaryValue)
                        > Math.abs(scale.values[low].getValue() - primaryValue)
                        ? scale.values[low] : scale.values[high]).getValue();
            }
        }
        float valueLength;
        if (primary.isDate()) {
            // For year (unit 3) or other period units, x is periods elapsed since the scale
            // minimum plus the fraction through the current period. One major step stands for one
            // period.
            if (primary.getScale().unit != 1 && primary.getScale().unit != 0) {
                float dateStep = getPlotWidth() / (primary.getScale().getMajorValues().length - 1);
                SerialDate startDate = SerialDate.fromSerial(primary.getScale().getMin()).truncate();
                SerialDate valueDate = SerialDate.fromSerial(primaryValue).truncate();
                int periods;
                if (primary.getScale().unit == 3) {
                    periods = valueDate.getYear() - startDate.getYear();
                } else {
                    int yearMonths = (valueDate.getYear() - startDate.getYear()) * 12;
                    periods = valueDate.getMonth() - startDate.getMonth() + yearMonths;
                }
                float offset = periods;
                float startFraction = fractionWithinPeriod(primary.getScale().getMin());
                // Example: monthly from Jan 1 to a value at the middle of March gives (0.5 + 2 -
                // 0) steps.
                valueLength = (fractionWithinPeriod(primaryValue) + offset - startFraction) * dateStep;
            } else {
                valueLength = valueToLength(primaryValue - primary.getScale().getMin());
            }
        } else {
            valueLength = valueToLength(primaryValue - primary.getScale().getMin());
        }
        // A reversed primary axis mirrors x inside the plot width before the left margin is added.
        float pixelX = (primary.isReversed() ? getPlotWidth() - valueLength : valueLength) + minX;
        float baseOffset = AbstractPlane.scaleValue(secondaryValue - this.secondary.getScale().getMin(),
                getPlotHeight() / this.secondary.getScale().getSpan(), this.secondary);
        return Geometry.pack(pixelX, (!this.secondary.isReversed() ? getPlotHeight() - baseOffset : baseOffset) + originY);
    }

    /**
     * Returns the margin that one end of the primary axis needs so end labels are not cut off; far
     * flips the reversed flag to measure the other end. Hidden or deleted labels, or labels at
     * ±90°, need only a line height. Horizontal labels need 1.25 line heights plus their overhang.
     * Rotated labels need their full extent only on the side they lean toward.
     */
    public final float computeStackOffset(boolean far) {
        LabelFitter fitter = this.labelFitter;
        float anchor = this.anchorPosition;
        float stepSize = getNearStepSize();
        float width = getPlotWidth();
        boolean reversedAxis = fitter.axis.isReversed();
        if (far) {
            reversedAxis = !reversedAxis;
        }
        long extents = fitter.measureExtents(reversedAxis, anchor);
        double degrees = fitter.axis.getTextStyle().getProperties().getRotation().getDegrees();
        float inset;
        if (!fitter.axis.isHidden() && !fitter.axis.isLabelsDeleted()
                && !Comparisons.isEqual(Math.abs(degrees), 90.0)) {
            boolean horizontal = Comparisons.isZero(degrees);
            float overhang = 0.0F;
            if (horizontal) {
                long size = fitter.calculate(anchor, fitter.isVertical(), fitter.axis, width);
                float min = Math.min(Float.intBitsToFloat((int) extents), Float.intBitsToFloat((int) size));
                float padding = fitter.context.metrics.lineHeight * 1.25F;
                // Labels between ticks overhang only by the part wider than one step. Example:
                // width 120, step 80 gives (120 - 80) / 2 = 20; labels on ticks overhang by half
                // their width, 60.
                if (fitter.axis.isBetweenTicks()) {
                    float max = Math.max(0.0F, (min - stepSize) / 2.0F);
                    if (!Comparisons.isNearZero(max)) {
                        AxisValue first = fitter.axis.getScale().getMajorValues()[0];
                        // No overhang is added for an auto-unit axis whose base unit differs from
                        // unit 1, while its scale unit is 1, when the first major value is a date
                        // that is not on day 1 of its month.
                        if (!(fitter.axis.isAutoUnit() && fitter.axis.getScale().unit == 1
                                && fitter.axis.getScale().baseUnit != 1 && first.isDateValue()
                                && SerialDate.fromSerial(fitter.axis.getScale().getMajorValues()[0].getValue())
                                        .getDay() != 1)) {
                            overhang = max;
                        }
                    } else {
                        overhang = max;
                    }
                } else {
                    overhang = min / 2.0F;
                }
                inset = padding + overhang;
            } else {
                float extent = Float.intBitsToFloat((int) extents)
                        - (fitter.axis.isBetweenTicks() ? stepSize / 2.0F : 0.0F);
                // For angles in (0, 90), the extent counts on the end where opposite differs from
                // far; otherwise it counts where they match. The other end gets overhang, still 0
                // here.
                inset = (degrees > 0.0 && degrees < 90.0 ? fitter.axis.isOpposite() != far
                        : fitter.axis.isOpposite() == far) ? extent : overhang;
            }
        } else {
            inset = fitter.context.metrics.lineHeight;
        }
        return inset;
    }

    /**
     * Space the primary tick marks take beside the labels: outer minus inner tick length. The
     * result is 0 when labels stand at ±90° or ticks are hidden.
     */
    public final float computeTickOffset(boolean near) {
        boolean vertical = Comparisons.isEqual(Math.abs(primary.getRotation()), 90.0);
        float offset = 0.0F;
        if (!vertical && !primary.getTickLayout().settings.hidden) {
            float tickSpan = primary.getTickLayout().getOuter() - primary.getTickLayout().getInner();
            // Outside labels on the far side of an opposite axis need no tick space. Inside labels
            // on the far side need only the inner tick length.
            if (labelFitter.isOutside()) {
                if (!near && primary.isOpposite()) {
                    return offset;
                }
            } else if (!near) {
                return primary.getTickLayout().getInnerLength();
            }
            offset = tickSpan;
        }
        return offset;
    }

    /**
     * Adds each major label with text unless the label step skips it. Secondary labels are always
     * added when the data has series labels.
     */
    public final void placeLabels(boolean secondary) {
        Axis axis;
        if (secondary) {
            axis = this.secondary;
        } else {
            axis = primary;
        }
        AxisValue[] values = axis.getScale().getMajorValues();
        int i = 0;
        // A leading TYPE_START value shifts the skip count by one, so skipping is counted from the
        // second value.
        int axisBase = values[0].type == AxisValue.TYPE_START ? 1 : 0;
        int labelStep;
        if (secondary) {
            // The secondary step compares its spacing (doubled with a data table) against the
            // outer tick length, but only with unrotated primary labels whose extent fits within
            // it; otherwise against the inner length.
            float crossLength = Comparisons.isZero(primary.getRotation())
                    && Comparisons.fitsWithin(Geometry.getX(cachedNearPosition), primary.getTickLayout().getOuter())
                    ? primary.getTickLayout().getOuter() : primary.getTickLayout().getInner();
            labelStep = LabelMetrics.computeStep(
                    plotModel.data.tableSettings != null ? getFarStepSize() * 2.0F : getFarStepSize(), crossLength);
        } else {
            labelStep = computeLabelStep();
        }
        int drawStep = 0;
        for (; i < axis.getScale().getMajorValues().length; i++) {
            AxisValue value = axis.getScale().getMajorValues()[i];
            // On a primary date axis the skip index counts only labels that have text, so blank
            // slots do not shift the pattern.
            int index = axis.isDate() && !secondary ? drawStep : i;
            if (StringUtil.hasText(value.getText())) {
                if (!isLabelSkipped(index, axisBase, labelStep) || secondary && plotModel.data.hasSeriesLabels()) {
                    addLabel(value, secondary);
                }
                drawStep++;
            }
        }
    }

    /**
     * Converts a value distance on the primary scale to a length by the plot width per unit of
     * scale span.
     */
    public final float valueToLength(double value) {
        return AbstractPlane.scaleValue(value, getPlotWidth() / primary.getScale().getSpan(), primary);
    }

    /**
     * Returns how far a date lies through its year (unit 3) or its month, from 0 on the first day
     * to 1 on the last. For a 31-day month the span is 30 days, so day 16 gives 0.5. A zero-length
     * span returns 0.
     */
    public final float fractionWithinPeriod(double value) {
        SerialDate valueDate = SerialDate.fromSerial(value).truncate();
        SerialDate startDate;
        SerialDate endDate;
        if (primary.getScale().unit == 3) {
            startDate = new SerialDate(valueDate.getYear(), 1, 1);
            endDate = startDate.addYears(1);
        } else {
            startDate = new SerialDate(valueDate.getYear(), valueDate.getMonth(), 1);
            endDate = startDate.addMonths(1);
        }
        SerialDate lastDay = endDate.addDays(-1.0);
        float start = startDate.toSerial();
        float periodLength = lastDay.toSerial() - start;
        return (float) (Comparisons.isNearZero(periodLength) ? 0.0 : (value - start) / periodLength);
    }

    /**
     * start and end are packed points; for secondary gridlines their x values
     * are used, otherwise their y values.
     */
    public final void addGridLines(long start, long end, boolean isSecondaryAxis, boolean major) {
        Axis axis = isSecondaryAxis ? this.secondary : primary;
        AxisScale scale = axis.getScale();
        AxisValue[] values = major ? scale.getMajorValues() : scale.getMinorValues();
        LineStyle style = (major ? axis.getMajorGridlines() : axis.getMinorGridlines()).style;
        for (int i = 0; i < values.length; i++) {
            AxisValue value = values[i];
            // Gridlines follow the axis label skip counted from index 0. Each line crosses the
            // other axis at that axis's cross value.
            if (value.isVisible() && !isLabelSkipped(i, 0, axis.getLabelSkip())) {
                long pixel = valueToPixel(isSecondaryAxis ? primary.getScale().getCrossValue() : value.getValue(),
                        isSecondaryAxis ? value.getValue() : this.secondary.getScale().getCrossValue(), false);
                float startX;
                float startY;
                if (isSecondaryAxis) {
                    startX = Float.intBitsToFloat((int) start);
                    startY = Geometry.getY(pixel);
                } else {
                    startX = Float.intBitsToFloat((int) pixel);
                    startY = Geometry.getY(start);
                }
                drawLine(Geometry.pack(startX, startY),
                        isSecondaryAxis ? Geometry.pack(Float.intBitsToFloat((int) end), Geometry.getY(pixel))
                                : Geometry.pack(Float.intBitsToFloat((int) pixel), Geometry.getY(end)),
                        style, major, axis.isVisible());
            }
        }
    }

    /**
     * Draws major (head) or minor tick marks through the non-skipped values, using the same
     * crossing pixel as the gridlines. The tick type decides which sides of the axis the tick
     * reaches. Type 0 spans both sides, while types 1 and 2 reach to one side each.
     */
    public final void addTickMarks(boolean head, ShapeGroup shape, boolean isSecondaryAxis) {
        Axis axis = isSecondaryAxis ? this.secondary : primary;
        int tickType = head ? axis.getMajorTickType() : axis.getMinorTickType();
        AxisScale scale = axis.getScale();
        AxisValue[] labels = head ? scale.getMajorValues() : scale.getMinorValues();
        // With exactly two major values, invisible values still get ticks.
        boolean twoValues = axis.getScale().getMajorValues().length == 2;
        // Date axes skip by the computed label step and count only drawn positions. Other axes use
        // each value's own index with the axis label skip.
        int drawingStep = axis.isDate() ? computeLabelStep() : axis.getLabelSkip();
        int drawStep = 0;
        for (AxisValue value : labels) {
            int index = axis.isDate() ? drawStep : value.index;
            if (value.isVisible() || twoValues) {
                if (!isLabelSkipped(index, 0, drawingStep)) {
                    double primaryValue = isSecondaryAxis ? primary.getScale().getCrossValue() : value.getValue();
                    double secondaryValue = isSecondaryAxis ? value.getValue() : this.secondary.getScale().getCrossValue();
                    Axis tickAxis = isSecondaryAxis ? this.secondary : primary;
                    long pixel = valueToPixel(primaryValue, secondaryValue, false);
                    float startY = Geometry.getY(pixel);
                    float endY = Geometry.getY(pixel);
                    int bits = (int) pixel;
                    float startX = Float.intBitsToFloat(bits);
                    float endX = Float.intBitsToFloat(bits);
                    float outward = tickAxis.getTickLength();
                    if (tickType == 2) {
                        outward = -outward;
                    }
                    float inward = tickAxis.getTickLength();
                    if (tickType == 1) {
                        inward = -inward;
                    }
                    float across;
                    if (tickType == 0) {
                        across = -tickAxis.getTickLength();
                    } else {
                        across = 0.0F;
                    }
                    // Orientations 1 and 2 move x, and 3 and the default move y. Example: length
                    // 5, type 0, orientation 3 moves startY +5 and endY -5, a 10-long tick across
                    // the axis.
                    switch (tickAxis.getOrientation()) {
                        case 1:
                            startX += outward;
                            endX += across;
                            break;
                        case 2:
                            startX += inward;
                            endX += across;
                            break;
                        case 3:
                            startY += outward;
                            endY += across;
                            break;
                        default:
                            startY += inward;
                            endY += across;
                            break;
                    }
                    drawAxisLine(Geometry.pack(startX, startY), Geometry.pack(endX, endY), tickAxis.getLineFormat(),
                            shape, tickAxis.getLineStyle());
                }
                drawStep++;
            }
        }
    }

    /**
     * Lazily measures the primary labels with the whole plot width as their limit.
     * updateNearLayout replaces this with an anchor-based measure.
     */
    public final long getCachedNearPosition() {
        if (Geometry.isUnset(cachedNearPosition)) {
            float maxLabelWidth = getPlotWidth();
            cachedNearPosition = labelFitter.calculate(maxLabelWidth, false, primary, getPlotWidth());
        }
        return cachedNearPosition;
    }

    /**
     * Lazily measures the secondary labels, bounded by getAxisExtent.
     */
    public final long getCachedFarPosition() {
        if (Geometry.isUnset(cachedFarPosition)) {
            float maxLabelHeight = getAxisExtent();
            cachedFarPosition = labelFitter.calculate(maxLabelHeight, false, secondary, getPlotWidth());
        }
        return cachedFarPosition;
    }

    /**
     * Returns how many primary labels one drawn label stands for. A fixed interval is returned
     * when auto-skip is off, and 1 when the axis has no labels. Otherwise the step comes from
     * comparing the per-label room with the label size. The size is measured differently for
     * unset, zero and other rotations.
     */
    public final int computeLabelStep() {
        if (!primary.isAutoSkip()) {
            return primary.getLabelInterval();
        }
        boolean showLabels = primary.hasLabels();
        int labelStep = 1;
        if (!showLabels) {
            return 1;
        }
        boolean betweenTicks = primary.isBetweenTicks();
        float maxWidth = 0.0F;
        float reservedSpace = betweenTicks ? 0.0F : Float.intBitsToFloat((int) getCachedNearPosition());
        // Room per label is the total width, plus the near-label extent unless labels sit between
        // ticks, divided by the value count.
        float gapBetweenBars = ((initialized ? this.bounds.width : getPlotWidth()) + reservedSpace)
                / primary.getScale().getCount();
        LabelFitter fitter = this.labelFitter;
        float labelSlice = getPlotWidth() / (primary.getScale().getCount() - 1);
        long nearPosition = getCachedNearPosition();
        Rotation rotationAngle = (Rotation) fitter.axis.getTextStyle().getProperties().getValue(TextStyle.ROTATION);
        if (rotationAngle == null) {
            if (fitter.axis.isWrapEnabled()) {
                float usableWidth = Float.intBitsToFloat((int) nearPosition);
                labelStep = LabelMetrics.computeStep(gapBetweenBars,
                        Math.min(LabelMetrics.getTextHeight(fitter.axis.getTextStyle(), fitter.context), usableWidth)
                                + 2116.6667F);
            } else {
                labelStep = LabelMetrics.computeStepForWidth(labelSlice, fitter.axis.getTextStyle(), fitter.context);
            }
        } else if (Comparisons.isZero(rotationAngle.getAngle())) {
            int bits = (int) nearPosition;
            // On a date axis whose minimum is above 2, the label width is taken as the near extent
            // grown by 9.5% on each side.
            float sliceMargin = Float.intBitsToFloat(bits) * 0.095F;
            float maxLabelWidth;
            if (fitter.axis.isDate() && fitter.axis.getScale().getMin() > 2.0) {
                maxLabelWidth = sliceMargin * 2.0F + Float.intBitsToFloat(bits);
            } else if (Float.intBitsToFloat(bits) > gapBetweenBars) {
                float allowedSpace = Float.intBitsToFloat(bits);
                AxisValue[] values = fitter.axis.getScale().getMajorValues();
                String previousLabel = "";
                for (AxisValue value : values) {
                    if (!StringUtil.isBlank(value.getText())) {
                        if (!LabelFitter.isSameLabel(value.getText(), previousLabel, true)) {
                            maxWidth = Math.max(maxWidth, LabelMetrics.measureWidth(
                                    LabelMetrics.formatLabel(value, fitter.formatId), fitter.axis.getTextStyle(), fitter.context));
                        }
                        previousLabel = value.getText();
                    }
                }
                maxLabelWidth = Math.min(allowedSpace, maxWidth - fitter.padding);
            } else {
                maxLabelWidth = Float.intBitsToFloat(bits);
            }
            labelStep = LabelMetrics.computeStep(gapBetweenBars, maxLabelWidth);
        } else {
            float maxHeight = LabelMetrics.getLineHeight(fitter.axis.getTextStyle(), fitter.context);
            double radians = fitter.axis.getRotation() * 0.017453292519943295;
            float sin = (float) Math.abs(Math.sin(radians));
            float cos = (float) Math.abs(Math.cos(radians));
            // For positive angles the height is the label extent projected by the cosine, at least
            // one line. For negative angles the line height is divided by the sine.
            if (fitter.axis.getRotation() > 0.0) {
                maxHeight = Math.max(Float.intBitsToFloat((int) nearPosition) * cos, maxHeight);
            } else if (!Comparisons.isNearZero(sin)) {
                maxHeight /= sin;
            }
            double requiredRotatedSpace = (maxHeight - labelSlice) / labelSlice;
            // A label at most 10% taller than its slice keeps step 1. Example: slice 100 and
            // height 105 keep 1, while height 120 is passed to computeStep.
            if (!(requiredRotatedSpace > 0.0) || !(requiredRotatedSpace < 0.1)) {
                labelStep = LabelMetrics.computeStep(labelSlice, maxHeight);
            }
        }
        return labelStep;
    }

    /**
     * Builds the data table shape in table coordinates, then moves it below or beside the plot.
     * Header rows are stacked downward by their heights plus half a rowGap. Series rows start
     * after the header, each with its own border and grid.
     */
    public final ShapeGroup buildStackShape() {
        float nearExtent = Geometry.getX(getCachedNearPosition());
        float labelBottom = primary.getLabelOffset() + nearExtent;
        float tableTop = primary.getTickLength() + labelBottom;
        DataTable table = this.dataTable;
        float left = this.minX;
        float right = this.minY;
        float bottom = this.maxY;
        boolean reversedLayout = this.reversed;
        // A floating table recomputes its content width from the current margins; a docked one
        // reuses the width prepare stored.
        float contentWidth = table.floating ? table.computeContentWidth(left, right) : table.contentWidth;
        ShapeGroup polylineGroup = new ShapeGroup();
        ShapeGroup stacks = new ShapeGroup();
        float spaceSum = 0.0F;
        for (DataTableRow headerRow : table.headerRows) {
            ShapeGroup rowShape = headerRow.build(contentWidth, table.width);
            rowShape.transform = new Translation();
            rowShape.transform.setOffset(0.0F, spaceSum);
            polylineGroup.add(rowShape);
            spaceSum += table.rowGap / 4.0F * 2.0F + headerRow.height;
        }
        table.drawGrid(contentWidth, table.headerHeight, 0, stacks);
        polylineGroup.add(stacks);
        float seriesTop = table.rowGap / 4.0F * 2.0F + table.headerHeight;
        for (DataTableRow seriesRow : table.seriesRows) {
            ShapeGroup rowShape = seriesRow.build(contentWidth, table.width);
            float cellHeight = table.rowGap / 4.0F * 2.0F + seriesRow.height;
            table.drawBorder(new Bounds(0.0F, 0.0F, table.width, cellHeight), seriesRow.index, 0, 1, rowShape);
            table.drawGrid(contentWidth, seriesRow.height, seriesRow.index, rowShape);
            rowShape.transform = new Translation();
            rowShape.transform.setOffset(0.0F, seriesTop);
            polylineGroup.add(rowShape);
            seriesTop += table.rowGap / 4.0F * 2.0F + seriesRow.height;
        }
        float tableBottom = table.bounds.height;
        float thinLine = Units.toLength(1.0);
        float gap = 76200.0F;
        // A floating, non-reversed table is raised above the primary labels and ticks. A docked
        // one sits its own height plus a fixed gap from the bottom, less where the layout is
        // reversed.
        if (table.floating) {
            if (!reversedLayout) {
                bottom = -(tableTop + thinLine);
            }
        } else {
            // Example: docked and not reversed gives height + gap - thin + thin = height + gap.
            bottom = table.height + (reversedLayout && !table.axis.isDate() ? 0.0F : 76200.0F - thinLine)
                    + (reversedLayout ? 0.0F : thinLine);
        }
        float offsetY = tableBottom - bottom;
        // Reversed or floating tables end at minX; otherwise the table starts one fixed gap from
        // the left.
        float offsetX = reversedLayout || table.floating ? left - table.width : gap;
        polylineGroup.transform = new Translation();
        polylineGroup.transform.setOffset(offsetX, offsetY);
        return polylineGroup;
    }

    @Override
    public final int getValueType() {
        return secondary.getFormat().type;
    }

    /**
     * Returns the secondary-label width limit. Before initialization this is the context default.
     * On a non-opposite axis it is the context's largest label width. On an opposite axis, steps
     * taller than two text lines allow bounds.x plus a gap and padding; otherwise the default
     * applies.
     */
    public final float getAxisExtent() {
        if (!initialized) {
            return context.getDefaultExtent();
        }
        if (!this.secondary.isOpposite()) {
            return Float.intBitsToFloat((int) context.maxLabelSize);
        }
        float leftPadding = this.secondary.getTextStyle().getProperties().getLeftPadding();
        float rightPadding = this.secondary.getTextStyle().getProperties().getRightPadding();
        if (getStepSize() > LabelMetrics.getTextHeight(this.secondary.getTextStyle(), context) * 2.0F) {
            return bounds.x + Units.getGap(4) + leftPadding + rightPadding;
        }
        return context.getDefaultExtent();
    }

    /**
     * Removes any rotation that was not already set at construction, so a rotation chosen during
     * fitting does not carry into the next fit.
     */
    public final void clearRotation() {
        if (!autoRotate) {
            primary.getTextStyle().getProperties().setValue(TextStyle.ROTATION, null);
        }
    }

    /**
     * Decides the primary label anchor width and may rotate labels to -45 or -90. It divides the
     * plot width into per-label slices, tries ever wider label widths, and rotates only when none
     * fits. Before initialization, or when simplified, and without a table, it also grows minX and
     * minY until both stack offsets fit.
     */
    public final void fitLabelAnchor() {
        clearRotation();
        int maxLabels;
        // Labels to fit: the value count when vertical, else one fewer than the tick count.
        // Example: 11 ticks and step 3 give ceil(11 / 3) = 4.
        if (this.labelFitter.isVertical()) {
            maxLabels = primary.getScale().getCount();
        } else {
            maxLabels = primary.getScale().getTickCount() - 1;
        }
        if (computeLabelStep() > 1) {
            maxLabels++;
            maxLabels = (int) NumberUtils.ceil((double) maxLabels / computeLabelStep());
        } else if (!primary.isBetweenTicks()) {
            maxLabels++;
        }
        float sliceWidth = (!initialized && primary.isCategory() ? getPlotWidth() : this.bounds.width) / maxLabels;
        LabelFitter fitter = this.labelFitter;
        float width = getPlotWidth();
        float height = getPlotHeight();
        float labelStep = computeLabelStep();
        fitter.labelWidth = width;
        long size = fitter.calculate(width, false, fitter.axis, width);
        float anchor;
        // When Comparisons.fitsWithin holds for the plot height against two line heights, the
        // anchor stays at the plot width set above.
        if (!Comparisons.fitsWithin(height,
                LabelMetrics.getLineHeight(fitter.axis.getTextStyle(), fitter.context) * 2.0F)) {
            if (fitter.isRotated()) {
                float base;
                // Rotated labels skip width fitting. At 0° the anchor is a line height or padding
                // plus one slice; at a shallow angle it is the rotated width; at a steep angle it
                // is half the height or the label box span, plus a gap.
                if (Comparisons.isZero(fitter.axis.getRotation())) {
                    base = fitter.options.isSimplified() ? fitter.context.metrics.lineHeight : fitter.padding;
                    anchor = base + sliceWidth;
                } else if (!LabelMetrics.isSteepAngle(fitter.axis.getRotation())) {
                    anchor = fitter.getRotatedWidth();
                } else {
                    if (fitter.wrapped) {
                        sliceWidth = Geometry.getX(fitter.context.labelBox) - fitter.bounds.getBottom();
                    } else {
                        sliceWidth = height / 2.0F;
                    }
                    base = Units.getGap(9);
                    anchor = base + sliceWidth;
                }
            } else {
                float overhang = fitter.getOverhang(sliceWidth);
                int bits = (int) size;
                boolean fits;
                fitCheck: {
                    // First try: the natural size plus overhang fits one slice. Second: a width
                    // capped to a slice plus two fixed margins fits once remeasured. Either way
                    // fits stays true.
                    if (!Comparisons.fitsWithin(Float.intBitsToFloat(bits) + overhang, sliceWidth)) {
                        float wideSlice = sliceWidth + 91440.0F + 91440.0F;
                        float min = Math.min(Float.intBitsToFloat(bits), wideSlice);
                        if (Comparisons.fitsWithin(
                                Float.intBitsToFloat((int) fitter.calculate(min, false, fitter.axis, width)) + overhang,
                                sliceWidth)) {
                            fitter.labelWidth = min;
                        } else {
                            float labelCount = fitter.getLabelCount();
                            // When all labels together would still fit the plot width, no further
                            // change is made and fits stays true.
                            if (!((Float.intBitsToFloat(bits) + overhang) * labelCount < width)) {
                                fitter.labelWidth = wideSlice;
                                long wideSize = fitter.calculate(wideSlice, false, fitter.axis, width);
                                AxisValue[] values = fitter.axis.getScale().getMajorValues();
                                int length = values.length;
                                String previousLabel = "";
                                int index = 0;
                                // Scans the formatted labels for one that differs from the
                                // previous non-blank label. Differing labels without wrapping may
                                // exceed the slice by a small fixed margin.
                                while (true) {
                                    boolean allSame;
                                    if (index < length) {
                                        String text = LabelMetrics.formatLabel(values[index], fitter.formatId);
                                        if (StringUtil.isBlank(text)) {
                                            index++;
                                            continue;
                                        }
                                        if (!StringUtil.hasText(previousLabel)
                                                || LabelFitter.isSameLabel(text, previousLabel, false)) {
                                            previousLabel = text;
                                            index++;
                                            continue;
                                        }
                                        allSame = false;
                                    } else {
                                        allSame = true;
                                    }
                                    float limit = !allSame && !fitter.axis.isWrapEnabled() ? 45720.0F + sliceWidth
                                            : sliceWidth;
                                    if (Comparisons.fitsWithin(Float.intBitsToFloat((int) wideSize) + overhang,
                                            limit)) {
                                        break;
                                    }
                                    // Last try: a slice plus two line heights; fits records
                                    // whether that width fits.
                                    fitter.labelWidth = fitter.context.metrics.lineHeight * 2.0F + sliceWidth;
                                    fits = Comparisons.fitsWithin(Float.intBitsToFloat(
                                            (int) fitter.calculate(fitter.labelWidth, false, fitter.axis, width))
                                            + overhang, sliceWidth);
                                    break fitCheck;
                                }
                            }
                        }
                    }
                    fits = true;
                }
                if (!fits) {
                    fitter.labelWidth = width;
                    float labelLength = Float.intBitsToFloat(bits);
                    // Rotation is chosen only when the label plus overhang is at least a slice
                    // wide; otherwise the full plot width is kept.
                    if (Comparisons.isAtLeast(fitter.getOverhang(sliceWidth) + labelLength, sliceWidth)) {
                        fitter.labelWidth = fitter.getRotatedWidth();
                        long rotatedSize = fitter.calculate(fitter.labelWidth, false, fitter.axis, width);
                        float textHeight = LabelMetrics.getTextHeight(fitter.axis.getTextStyle(), fitter.context);
                        boolean diagonal;
                        // Slices narrower than 0.87 text heights on a non-auto-unit axis go to
                        // -90. Rotated labels much narrower than the slice, or wrapped ones taller
                        // than a text line, go to -45. Otherwise a density test on wrapped
                        // non-date labels decides.
                        if (fitter.axis.isAutoUnit() || !(sliceWidth < 0.87F * textHeight)) {
                            if (!(Geometry.getX(rotatedSize) < (fitter.axis.isWrapEnabled() ? 0.59F : 0.55F) * sliceWidth)
                                    && (!fitter.axis.isWrapEnabled() || !(Geometry.getX(rotatedSize) > textHeight))) {
                                boolean steep;
                                if (fitter.wrapped && !fitter.axis.getScale().getMajorValues()[0].isDateValue()) {
                                    int count = fitter.getLabelCount();
                                    steep = Comparisons.fitsWithin(1.4142F, fitter.bounds.width / (count / labelStep)
                                            / LabelMetrics.getFontMetrics(fitter.axis.getTextStyle(), fitter.context)
                                                    .getHeight());
                                } else {
                                    steep = false;
                                }
                                diagonal = steep;
                            } else {
                                diagonal = true;
                            }
                        } else {
                            diagonal = false;
                        }
                        double angle = diagonal ? -45.0 : -90.0;
                        // The rotation is stored as the angle times 60000.
                        fitter.axis.getTextStyle().getProperties().setValue(TextStyle.ROTATION, new Rotation(angle * 60000.0));
                        if (!fitter.wrapped && fitter.options.isSimplified()) {
                            fitter.labelWidth = Math.min(fitter.labelWidth,
                                    fitter.bounds.height / 2.0F + fitter.padding);
                        }
                    }
                }
                anchor = fitter.labelWidth;
            }
        } else {
            anchor = fitter.labelWidth;
        }
        this.anchorPosition = anchor;
        // The loop repeats because each offset is recomputed after the margins grow, and it
        // returns once both margins meet their offsets.
        if ((!initialized || options.isSimplified()) && plotModel.data.tableSettings == null) {
            while (true) {
                float requiredMinX = computeStackOffset(true);
                float requiredMinY = computeStackOffset(false);
                if (Comparisons.isAtLeast(minX, requiredMinX) && Comparisons.isAtLeast(minY, requiredMinY)) {
                    return;
                }
                minX = Math.max(minX, requiredMinX);
                minY = Math.max(minY, requiredMinY);
            }
        }
    }

    /**
     * Fits the anchor, then, for a visible primary axis with labels, places the labels. A
     * non-opposite axis puts its labels above the plot, so originY moves down past them and maxY
     * is the default position. An opposite axis keeps originY at getPosition and sets maxY to the
     * label depth plus a gap and tick space.
     */
    public void updateNearLayout() {
        fitLabelAnchor();
        if (!primary.isHidden() && !primary.isLabelsDeleted()) {
            boolean isVertical = labelFitter.isVertical();
            cachedNearPosition = labelFitter.calculate(anchorPosition, isVertical, primary, getPlotWidth());
            float nearLabelExtent = Geometry.getX(cachedNearPosition);
            float currentPosition = primary.getLabelOffset() + nearLabelExtent;
            originY = primary.isOpposite() ? getPosition() : currentPosition;
            float bottom;
            if (primary.isOpposite()) {
                float labelExtent = Geometry.getX(cachedNearPosition);
                boolean simplified = options.isSimplified();
                float offset = 0.0F;
                // The extra gap and tick space are dropped in compact mode, and in simplified mode
                // when the layout is reversed.
                if ((!simplified || !this.reversed) && !options.isCompact()) {
                    if (!Comparisons.isNearZero(labelExtent)) {
                        offset = 17145.0F;
                    }
                    offset += computeTickOffset(true);
                }
                bottom = currentPosition + offset;
            } else {
                bottom = getPosition();
            }
            maxY = bottom;
        }
    }

    /**
     * Derives minX and minY from the secondary label width. Before initialization, the label side
     * gets offset plus width and the other side gets the default. After initialization, a margin
     * is set only when labels overflow the bounds on their side. Both are then raised to at least
     * getNearOffset_().
     */
    public void updateFarLayout() {
        if (!this.secondary.isHidden() && !this.secondary.isLabelsDeleted()) {
            float leadOffset = Float.intBitsToFloat((int) getCachedFarPosition());
            float tailOffset = this.secondary.getLabelOffset() + leadOffset;
            if (initialized) {
                boolean farSide = this.secondary.isVisible() && this.secondary.getLabelPosition() == 2;
                boolean nearSide = this.secondary.isVisible() && this.secondary.getLabelPosition() == 1;
                float startDecOffset = tailOffset - this.bounds.x;
                float endDecOffset = tailOffset - Float.intBitsToFloat((int) context.maxLabelSize)
                        - this.bounds.getRight();
                if (startDecOffset > 0.0F && nearSide && this.secondary.isOpposite()) {
                    minX = startDecOffset;
                }
                if (endDecOffset > 0.0F && farSide && !this.secondary.isOpposite()) {
                    minY = endDecOffset;
                }
            } else {
                float nearOffset = getNearOffset_();
                minX = this.secondary.isOpposite() ? tailOffset : nearOffset;
                minY = this.secondary.isOpposite() ? nearOffset : tailOffset;
            }
        }
        updateExtents();
    }

    /**
     * After a resize of an uninitialized, non-simplified, non-combined plot with several series,
     * labels are fitted again for the new size.
     */
    @Override
    public final void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        if (!options.isSimplified() && !initialized && !plotModel.data.isCombined()
                && plotModel.data.series.size() > 1) {
            fitLabelAnchor();
        }
    }

    /**
     * options must be an AxisPairOptions, because the cast supplies both axes. autoRotate is read
     * here, before any fitting changes the rotation.
     */
    public CartesianPlane(PlotModel plotModel, PlotOptions options, RenderContext context, Bounds bounds,
            boolean initialized) {
        super(((AxisPairOptions) options).getPrimaryAxis(), ((AxisPairOptions) options).getSecondaryAxis(), context,
                bounds, initialized);
        this.plotModel = plotModel;
        this.options = options;
        autoRotate = primary.getTextStyle().getProperties().hasValue(TextStyle.ROTATION);
        labelFitter = new LabelFitter(this.context, initialized, primary, secondary.getScale().getMin(), options,
                bounds);
    }

    /**
     * Scales space by label angle: 0° divides by 1.7, ±90° multiplies by 1.4, other positive
     * angles multiply by 1.2, and negative angles divide by 1.5. Example: 170 at 0° gives 100. An
     * angle that passes the first two checks yet is neither above nor below zero yields 0.
     */
    public static float scaleByAngle(float availableSpace, double rotationAngle) {
        float divisor;
        if (!Comparisons.isZero(rotationAngle)) {
            if (Comparisons.isEqual(Math.abs(rotationAngle), 90.0)) {
                return availableSpace * 1.4F;
            }
            if (rotationAngle > 0.0) {
                return availableSpace * 1.2F;
            }
            if (!(rotationAngle < 0.0)) {
                return 0.0F;
            }
            divisor = 1.5F;
        } else {
            divisor = 1.7F;
        }
        return availableSpace / divisor;
    }

    /**
     * Returns labelOffset when the dimension's share of maxDimension is at most zero/max;
     * otherwise shrinks the dimension by that ratio. Example: ratio 0.2 with 50/400 gives
     * labelOffset, while 200/400 gives 0.8*200 = 160.
     */
    public static float scaleStackValue(float dimension, float maxDimension, double zero, double max,
            float labelOffset) {
        double ratio = zero / max;
        if (Comparisons.isAtMost(dimension / maxDimension, ratio)) {
            return labelOffset;
        }
        return (1.0F - (float) ratio) * dimension;
    }

    /**
     * Step 0 never skips. Otherwise every labelStep-th index from axisBase is kept; with step 3
     * and base 0, indices 0, 3 and 6 are kept. Indices below axisBase are kept too, because their
     * remainder is negative.
     */
    public static boolean isLabelSkipped(int value, int axisBase, int labelStep) {
        return labelStep != 0 && (value - axisBase) % labelStep > 0;
    }

    /**
     * Non-snapping shortcut to valueToPixel.
     */
    public final long getPixelPosition(double primaryValue, double secondaryValue) {
        return valueToPixel(primaryValue, secondaryValue, false);
    }

    /**
     * Adds secondary gridlines as horizontal spans from the primary minimum to its maximum at the
     * secondary cross value, minor lines before major ones.
     */
    @Override
    public final void createStartMarker() {
        long start = valueToPixel(primary.getScale().getMin(), secondary.getScale().getCrossValue(), false);
        long end = valueToPixel(primary.getScale().getMax(), secondary.getScale().getCrossValue(), false);
        if (secondary.getMinorGridlines() != null) {
            addGridLines(start, end, true, false);
        }
        if (secondary.getMajorGridlines() != null) {
            addGridLines(start, end, true, true);
        }
    }

    /**
     * Adds primary gridlines as vertical spans from the secondary minimum to its maximum at the
     * primary cross value, minor before major.
     */
    @Override
    public final void buildLabels() {
        long start = valueToPixel(primary.getScale().getCrossValue(), secondary.getScale().getMin(), false);
        long end = valueToPixel(primary.getScale().getCrossValue(), secondary.getScale().getMax(), false);
        if (primary.getMinorGridlines() != null) {
            addGridLines(start, end, false, false);
        }
        if (primary.getMajorGridlines() != null) {
            addGridLines(start, end, false, true);
        }
    }

    /**
     * Draws the secondary axis line at the primary cross value into layer 9, then its ticks (tick
     * type 3 gets none), then its labels. Simplified mode uses a default line style.
     */
    @Override
    public ShapeGroup createEndMarker() {
        long start = valueToPixel(primary.getScale().getCrossValue(), secondary.getScale().getMin(), false);
        long end = valueToPixel(primary.getScale().getCrossValue(), secondary.getScale().getMax(), false);
        ShapeGroup polylineGroup = new ShapeGroup();
        context.getLayer(9).add(polylineGroup);
        LineStyle borderStyle = options.isSimplified() ? new LineStyle() : secondary.getLineStyle();
        drawAxisLine(start, end, secondary.getLineFormat(), polylineGroup, borderStyle);
        if (secondary.getMajorTickType() != 3) {
            addTickMarks(true, polylineGroup, true);
        }
        if (secondary.getMinorTickType() != 3) {
            addTickMarks(false, polylineGroup, true);
        }
        placeLabels(true);
        return polylineGroup;
    }

    /**
     * Draws the primary axis line into layer 11. With a data table in a reversed, non-date layout,
     * only the line is drawn. Ticks and labels follow otherwise, and the rotation is cleared once
     * labels are placed.
     */
    @Override
    public ShapeGroup createStartMarkerBuilder() {
        long start = valueToPixel(primary.getScale().getMin(), secondary.getScale().getCrossValue(), false);
        long end = valueToPixel(primary.getScale().getMax(), secondary.getScale().getCrossValue(), false);
        ShapeGroup polylineGroup = new ShapeGroup();
        context.getLayer(11).add(polylineGroup);
        LineStyle axisLineStyle = options.isSimplified() ? new LineStyle() : primary.getLineStyle();
        drawAxisLine(start, end, primary.getLineFormat(), polylineGroup, axisLineStyle);
        if (dataTable != null && reversed && !primary.isDate()) {
            return polylineGroup;
        }
        if (primary.getMajorTickType() != 3) {
            addTickMarks(true, polylineGroup, false);
        }
        if (primary.getMinorTickType() != 3) {
            addTickMarks(false, polylineGroup, false);
        }
        if (primary.isLabelsDeleted()) {
            return polylineGroup;
        }
        placeLabels(false);
        clearRotation();
        return polylineGroup;
    }

    /**
     * Bar width is the step divided by gap plus series count minus their shared overlap. Example:
     * step 120, 2 series, gap 150, overlap 0 gives 120 / 3.5 = 34.3; overlap 100 gives 120 / 2.5 =
     * 48.
     */
    @Override
    public final float computeBarWidth(int seriesCount, int gapWidth, int overlap) {
        return (reversed ? getNearStepSize() : getStepSize())
                / (gapWidth / 100.0F + seriesCount - overlap / 100.0F * (seriesCount - 1));
    }

    /**
     * A two-dimensional plane has no depth, so any caller asking for one fails.
     */
    @Override
    public float getDescent() {
        throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
    }

    public void drawLine(long start, long end, LineStyle style, boolean barBased, boolean gridBased) {
        drawRange(start, end, style, barBased);
    }

    @Override
    public float getLeading() {
        throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
    }

    @Override
    public final AxisValue[] getSecondaryValues() {
        return secondary.getScale().getMajorValues();
    }

    /**
     * Maps a value pair to a drawing point. Which argument is the primary value depends on
     * reversed, and a NaN on either axis is replaced by its cross value. The result moves right by
     * getNearOffset and up by getHalfOffset, to the centre of a between-ticks slot.
     */
    @Override
    public final long computeLength(double firstValue, double secondValue, boolean snapToValue) {
        double primaryValue;
        if (reversed) {
            primaryValue = firstValue;
        } else {
            primaryValue = secondValue;
        }
        double secondaryValue = reversed ? secondValue : firstValue;
        long pixel = valueToPixel(Double.isNaN(primaryValue) ? primary.getScale().getCrossValue() : primaryValue,
                Double.isNaN(secondaryValue) ? secondary.getScale().getCrossValue() : secondaryValue, snapToValue);
        float pixelX = Float.intBitsToFloat((int) pixel);
        return Geometry.pack(getNearOffset() + pixelX, Geometry.getY(pixel) - getHalfOffset());
    }

    /**
     * Half a secondary step when values sit between ticks, otherwise 0.
     */
    public final float getHalfOffset() {
        if (secondary.isBetweenTicks()) {
            return getStepSize() / 2.0F;
        }
        return 0.0F;
    }

    @Override
    public final long getOrigin() {
        return valueToPixel(primary.getScale().getCrossValue(), secondary.getScale().getCrossValue(), false);
    }

    /**
     * Half a primary step when values sit between ticks, otherwise 0.
     */
    public final float getNearOffset() {
        if (primary.isBetweenTicks()) {
            return getNearStepSize() / 2.0F;
        }
        return 0.0F;
    }

    @Override
    public final int getCount2() {
        return 1;
    }

    /**
     * Plot width per gap between primary major values; one major value divides by zero.
     */
    public final float getNearStepSize() {
        return getPlotWidth() / (primary.getScale().getMajorValues().length - 1);
    }

    /**
     * Uses the secondary value count, whereas getStepSize divides by the major value count.
     */
    public final float getFarStepSize() {
        return getPlotHeight() / (secondary.getScale().getCount() - 1);
    }

    public final float getStepSize() {
        return getPlotHeight() / (secondary.getScale().getMajorValues().length - 1);
    }

    /**
     * Distance along the secondary scale from its cross value to the min end, or to the max end
     * when the axis is reversed.
     */
    public final double getValueSpan() {
        double first;
        double second;
        if (secondary.isReversed()) {
            first = secondary.getScale().getMax();
            second = secondary.getScale().getCrossValue();
        } else {
            first = secondary.getScale().getCrossValue();
            second = secondary.getScale().getMin();
        }
        return Math.abs(first - second);
    }

    /**
     * Raises both minX and minY to at least getNearOffset_(), never lowering either.
     */
    public final void updateExtents() {
        minX = Math.max(minX, getNearOffset_());
        minY = Math.max(minY, getNearOffset_());
    }
}
