/*
 * Maps category values to angles and value-axis values to distances from a center, returning
 * points packed into a long. The low 32 bits hold x as float bits, and y is read with
 * MathUtil.unpackY. prepare() sets the margins minX, minY, maxX and maxY from label sizes, and
 * center() reads minX and maxX, so points depend on prepare() having run. createStartMarker()
 * draws spokes and value labels, createEndMarker() draws category labels, and plotGridlines()
 * draws rings through pointAt and renderPath. Z-axis and bar-width queries throw
 * UnsupportedOperationException.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;

/**
 * Plane for polar charts.
 */
public final class PolarPlane extends ChartPlane {

    /**
     * Creates a polar plane.
     */
    public PolarPlane(AxisChart titleAssetsStore, DrawingState algorContext, Bounds bounds, boolean edited) {
        super(titleAssetsStore.getCategoryAxis(), titleAssetsStore.getValueAxis(), algorContext, bounds, edited);
    }

    /**
     * Recomputes the padding and applies the offsets.
     */
    @Override
    public final void reset() {
        // The margins are recomputed before the offsets are adjusted. center() and every point
        // derived from it read those margins.
        prepare();
        adjustOffsets();
    }

    /**
     * Draws the label of a data point.
     */
    @Override
    public final void drawItem(Measure dataPoint, boolean seriesData) {
        // A point whose label is #N/A is skipped without drawing.
        if ("#N/A".equals(dataPoint.label())) {
            return;
        }
        // A value label (seriesData true) uses the secondary axis styling and sits on the spoke at
        // the category cross value, with its value as the distance. A category label uses the
        // primary axis and sits at its own angle, at the value axis cross value.
        Axis primaryAxis = seriesData ? secondary : primary;
        long point = toPoint(seriesData ? primary.getScale().getCrossValue() : dataPoint.value(), seriesData ? dataPoint.value() : secondary.getScale().getCrossValue());
        NodeLayout size = XmlUtil.createMinWidthLayout(dataPoint, context.getGraphics(), 22, primaryAxis.getFont(), primaryAxis.getTextStyle(), context, true);
        float xPos;
        float yPos;
        // A value label is placed left of the point by the label gap plus its width and is
        // centered vertically on the point.
        if (seriesData) {
            xPos = Float.intBitsToFloat((int) point) - (secondary.getLabelGap() + size.size.width);
            yPos = MathUtil.unpackY(point) - size.size.height / 2.0F;
            point = MathUtil.pack(xPos, yPos);
        } else {
            // A category label is placed by its angle from the -90 degree start used in toPoint.
            // At 0 it is centered above the point, between 0 and 180 it goes to the right, at 180
            // it is centered below, and between 180 and 360 it goes to the left, each shifted by
            // the label gap. Any other angle leaves the point unchanged. Example: with a scale
            // range of 4, each unit is 90 degrees, so a value 2 above the minimum lands at 180.
            float relativeAngle = (float)(dataPoint.value() - primary.getScale().getMinimum());
            float angleDegrees = degreesPerCategory() * relativeAngle;
            float offsetX;
            if (MathUtils.isZero(angleDegrees)) {
                offsetX = Float.intBitsToFloat((int) point) - size.size.width / 2.0F;
                yPos = MathUtil.unpackY(point) - (primary.getLabelGap() + size.size.height);
                point = MathUtil.pack(offsetX, yPos);
            } else if (angleDegrees > 0.0F && angleDegrees < 180.0F) {
                offsetX = Float.intBitsToFloat((int) point) + primary.getLabelGap();
                point = MathUtil.pack(offsetX, MathUtil.unpackY(point) - size.size.height / 2.0F);
            } else if (MathUtils.nearlyEqual(angleDegrees, 180.0F)) {
                offsetX = Float.intBitsToFloat((int) point) - size.size.width / 2.0F;
                yPos = MathUtil.unpackY(point) + primary.getLabelGap();
                point = MathUtil.pack(offsetX, yPos);
            } else if (angleDegrees > 180.0F && angleDegrees < 360.0F) {
                offsetX = Float.intBitsToFloat((int) point) - size.size.width - primary.getLabelGap();
                yPos = MathUtil.unpackY(point) - size.size.height / 2.0F;
                point = MathUtil.pack(offsetX, yPos);
            }
        }

        // The final point is the label's top-left origin, and the label is added to drawing layer
        // 21.
        size.layoutNode.origin.set(Float.intBitsToFloat((int) point), MathUtil.unpackY(point));
        context.layer(21).add(size.layoutNode);
    }

    /**
     * Calculates padding for the plane.
     */
    @Override
    public final void prepare() {
        // When the category axis is hidden, all four margins become 6.5 converted with
        // GraphicsUtils.toEmu.
        if (primary.isHidden()) {
            float paddingSize = GraphicsUtils.toEmu(6.5);
            minX = paddingSize;
            minY = paddingSize;
            maxX = paddingSize;
            maxY = paddingSize;
        } else {
            // maxX starts at the label gap plus the label height. labelX keeps that value to bound
            // maxY below.
            float labelX = maxX = primary.getLabelGap() + primary.getLabelHeight();

            // Each major category tick's label is measured at its angle. Labels at 0 or 180
            // degrees are centered on the spoke, so half their width plus gap, minus the radius,
            // can raise minX and minY.
            for (Measure category : primary.getScale().getMajorTicks()) {
                float relativeValue = (float)(category.value() - primary.getScale().getMinimum());
                float angle = degreesPerCategory() * relativeValue;
                double angleRadians = angle * (Math.PI / 180);
                NodeLayout labelLayout = XmlUtil.createMinWidthLayout(category, context.getGraphics(), 22, primary.getFont(), primary.getTextStyle(), context, true);
                float labelWidth = labelLayout.size.width;
                float offset = labelWidth + primary.getLabelGap();
                if (MathUtils.isZero(angle) || MathUtils.nearlyEqual(angle, 180.0F)) {
                    minX = Math.max(minX, offset / 2.0F - radius());
                    minY = Math.max(minY, offset / 2.0F - radius());
                }

                // This is the label width plus gap, minus the distance by which the circle stops
                // short of its bounding box at this angle (radius minus radius times the absolute
                // sine). It raises minY for angles between 0 and 180 and minX for angles between
                // 180 and 360. Example: at 90 degrees the sine is 1, so the full width plus gap
                // counts.
                float radiusWithLabel = offset - (radius() - radius() * (float) Math.abs(Math.sin(angleRadians)));
                if (angle > 0.0F && angle < 180.0F) {
                    minY = Math.max(minY, radiusWithLabel);
                } else if (angle > 180.0F && angle < 360.0F) {
                    minX = Math.max(minX, radiusWithLabel);
                }

                // maxY needs the full gap plus height at 180 degrees, where the cosine is -1. At 0
                // degrees the label clears the bottom by two radii, so the value is negative and
                // cannot raise maxY.
                float maxYOffset = labelX - (radius() + radius() * (float) Math.cos(angleRadians));
                maxY = Math.max(maxY, maxYOffset);
            }
        }

        // A zero radius sets every margin to zero.
        if (MathUtils.isEqual(this.radius(), 0.0F)) {
            this.minX = 0.0F;
            this.minY = 0.0F;
            this.maxX = 0.0F;
            this.maxY = 0.0F;
        }

        // These offsets are the space left on each side when a circle of the current radius is
        // centered in the bounds. Example: width 400, height 300 and radius 100 give 100 and 50.
        // If minX and minY both fit within the horizontal offset, both are raised to it. maxX and
        // maxY are raised to the vertical offset the same way.
        float horizontalOffset = (bounds.width - this.radius() * 2.0F) / 2.0F;
        float verticalOffset = (bounds.height - this.radius() * 2.0F) / 2.0F;
        boolean needsHorizontalAdjustment = this.minX < horizontalOffset && this.minY < horizontalOffset;
        boolean needsVerticalAdjustment = this.maxX < verticalOffset && this.maxY < verticalOffset;
        if (needsHorizontalAdjustment) {
            this.minX = horizontalOffset;
            this.minY = horizontalOffset;
        }

        if (needsVerticalAdjustment) {
            this.maxX = verticalOffset;
            this.maxY = verticalOffset;
        }
    }

    /**
     * Draws the spokes and the value axis labels.
     */
    @Override
    public final Builder createStartMarker() {
        // Spokes run from the center to each category tick at the value axis cross value and are
        // drawn into layer 3, which is also returned.
        Builder list = context.layer(3);
        long center = center();
        double minCategory = secondary.getScale().getCrossValue();
        Measure[] ticks = primary.getScale().getMajorTicks();

        for (Measure tickLabel : ticks) {
            long prevPoint = toPoint(tickLabel.value(), minCategory);
            drawSegment(center, prevPoint, secondary.getLineStyle(), list, secondary.getTextStyle());
        }

        // Value labels are thinned. A tick is labelled only when its index is a multiple of
        // ReportUtils.countLines, applied to the spacing between ticks (radius divided by tick
        // count minus one). Example: a result of 2 labels ticks 0, 2 and 4.
        for (int i = 0; i < secondary.getScale().getMajorTicks().length; ++i) {
            if (i % ReportUtils.countLines(radius() / (secondary.getScale().getMajorTicks().length - 1), secondary.getFont(), context) == 0) {
                drawIfVisible(secondary.getScale().getMajorTicks()[i], true);
            }
        }

        return list;
    }

    /**
     * Draws the category labels.
     */
    @Override
    public final Builder createEndMarker() {
        // Each category tick is passed to drawIfVisible as a category label (seriesData false).
        // Layer 3 is returned, as in createStartMarker.
        Measure[] ticks = primary.getScale().getMajorTicks();

        for (Measure tickLabel : ticks) {
            drawIfVisible(tickLabel, false);
        }

        return context.layer(3);
    }

    /**
     * Draws the minor and major gridlines of the value axis.
     */
    @Override
    public final void plotGridlines() {
        // Minor rings are rendered before major rings. Each kind is drawn only when its gridlines
        // are set, which plotSeries relies on.
        if (secondary.getMinorGridlines() != null) {
            plotSeries(false);
        }

        if (secondary.getMajorGridlines() != null) {
            plotSeries(true);
        }

    }

    /**
     * Does nothing for polar planes.
     */
    @Override
    public final void buildLabels() {
    }

    /**
     * Returns the radius.
     */
    public final float radius() {
        // The radius is half the smaller of width and height, so the circle fits both. Example:
        // 300 by 200 gives 100.
        float x = getWidth();
        float z = getHeight();
        float radius = x > z ? z : x;
        return radius / 2.0F;
    }

    /**
     * Gets degrees per category.
     */
    public final float degreesPerCategory() {
        // Each unit of the category scale range gets an equal share of 360 degrees. Example: a
        // range of 6 gives 60 degrees per unit.
        return 360.0F / (float)primary.getScale().getRange();
    }

    /**
     * Returns the number of dimensions.
     */
    @Override
    public final int getDimensionCount() {
        return 2;
    }

    /**
     * Not supported: a polar plane has no Z axis.
     */
    @Override
    public final float getZEnd() {
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    /**
     * Not supported: a polar plane has no Z axis.
     */
    @Override
    public final float getZStart() {
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    /**
     * Returns the position setting of the value axis.
     */
    @Override
    public final int getAxisPosition() {
        return secondary.getSettings().position;
    }

    /**
     * Returns the major ticks of the value axis.
     */
    @Override
    public final Measure[] getValueTicks() {
        return secondary.getScale().getMajorTicks();
    }

    /**
     * Maps a pair of values to a packed point, treating NaN as zero.
     */
    @Override
    public final long pointAt(double category, double stackValue, boolean interpolate) {
        // When reversed is false, the second argument becomes the angle and the first the
        // distance. When reversed is true, they pass through in order. NaN in either position is
        // mapped as 0.
        double angleValue = reversed ? category : stackValue;
        double radialValue = reversed ? stackValue : category;
        long point = this.toPoint(Double.isNaN(angleValue) ? 0.0 : angleValue, Double.isNaN(radialValue) ? 0.0 : radialValue);
        return point;
    }

    /**
     * Converts a category and a value to a packed point.
     */
    public final long toPoint(double category, double stackValue) {
        // Both values are measured from their scale minimum. A relative distance of zero, or one
        // for which ReportUtils.shouldDisplayMarker holds, maps straight to the center.
        double relativeAngles = category - primary.getScale().getMinimum();
        double relativeValue = stackValue - secondary.getScale().getMinimum();
        if (MathUtils.isZero(relativeValue)) {
            return this.center();
        } else if (ReportUtils.shouldDisplayMarker(secondary, relativeValue)) {
            return this.center();
        } else {
            // Otherwise the per-unit length is the radius divided by the value range, and
            // ChartPlane.scaleLength turns the relative value into a radius. The point is the end
            // of an arc on that circle around the center, starting at -90 degrees and sweeping the
            // category angle. Example: radius 100 and range 5 give 20 per unit.
            float angleDegrees = degreesPerCategory() * (float)relativeAngles;
            float distance = radius() / (float)secondary.getScale().getRange();
            float radiusScaled = ChartPlane.scaleLength(relativeValue, distance, secondary);
            long center = this.center();
            float width = radiusScaled * 2.0F;
            float x = Float.intBitsToFloat((int) center) - radiusScaled;
            float y = MathUtil.unpackY(center) - radiusScaled;
            Bounds rect = new Bounds(x, y, width, width);
            ArcSegment arc = new ArcSegment(rect, -90.0, angleDegrees);
            return arc.endPoint();
        }
    }

    /**
     * Returns the packed center point.
     */
    @Override
    public final long center() {
        // Example: with minX 20, maxX 10, width 200 and height 160, the center is at (120, 90).
        float centerX = this.minX + this.getWidth() / 2.0F;
        float centerY = this.maxX + this.getHeight() / 2.0F;
        long center = MathUtil.pack(centerX, centerY);
        return center;
    }

    /**
     * Not supported for this plane.
     */
    @Override
    public final float getBarWidth(int seriesCount, int seriesIndex, int drawn) {
        throw new UnsupportedOperationException("Getting bar width is not supported for this type of plane.");
    }

    /**
     * Draws a ring of gridlines for each tick of the value axis.
     */
    public final void plotSeries(boolean seriesData) {
        // For each value tick, major or minor as chosen by seriesData, one point per major
        // category tick is computed through pointAt. Each tick's points go to renderPath together,
        // giving one path per value tick.
        AxisScale axis = secondary.getScale();
        Measure[] ticks = seriesData ? axis.getMajorTicks() : axis.getMinorTicks();
        Axis secondaryAxis = this.secondary;
        // The selected gridlines must be non-null, because their runProps are read directly.
        // plotGridlines checks this before calling.
        DocProps pathProp = (seriesData ? secondaryAxis.getMajorGridlines() : secondaryAxis.getMinorGridlines()).runProps;

        for (Measure tick : ticks) {
            long[] points = new long[primary.getScale().getMajorTicks().length];

            for (int i = 0; i < primary.getScale().getMajorTicks().length; ++i) {
                points[i] = this.pointAt(primary.getScale().getMajorTicks()[i].value(), tick.value(), true);
            }

            renderPath(points, pathProp, seriesData);
        }

    }
}
