/*
 * Base for a two-axis chart plane that maps data values to lengths and keeps four margins. minX
 * and minY hold the left and right margins, and maxX and maxY the top and bottom ones, as getX,
 * getZ and getFontName use them to size the inner plot rectangle. Subclasses supply label
 * building, preparation and axis drawing. markDirty runs buildLabels, prepare and postLayout once,
 * and drawAxes draws each unsuppressed axis, then beforeFinish and afterFinish, once. getOffsets
 * splits a series into runs of drawable points.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.NumberUtils;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.StringUtil;

public abstract class ChartPlane implements FontMetrics {
    public Axis primary;
    public Axis secondary;
    public DrawingState context;
    /**
     * Set by drawAxes so the axes and finishing hooks run only once.
     */
    public boolean initialized;
    public Bounds bounds;
    public boolean reversed;
    /**
     * When set, adjustMarginsToBounds and setBounds also reduce margins by the space the plane
     * bounds already leave.
     */
    public boolean clipToBounds;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public boolean finished;

    public ChartPlane(Axis primary, Axis secondary, DrawingState context, Bounds bounds, boolean clipToBounds) {
        // Makes the secondary axis the parent of the primary one when the primary's cross-axis id
        // points elsewhere.
        if (primary.getCrossAxisId() != secondary.getId()) {
            primary.parent = secondary;
        }

        this.context = context;
        this.reversed = secondary.isReversed();
        // The order follows the secondary axis: if it is reversed, both axes keep their roles;
        // otherwise they are swapped. getOffsets swaps them back using the same flag.
        this.primary = this.reversed ? primary : secondary;
        this.secondary = this.reversed ? secondary : primary;
        this.bounds = bounds;
        this.clipToBounds = clipToBounds;
    }

    public static float scaleLength(double value, double scale, Axis axis) {
        // On a log scale, the value is clamped at zero and shifted by the range minimum, rounded
        // at the tick precision, and then has the rounded minimum taken away, so the length is
        // measured from the axis start before scaling.
        if (axis.isLogScale()) {
            double unscaledValue = Math.max(value, 0.0D);
            value = (float) (NumberUtils.roundToDigits(unscaledValue + axis.getRange().getMin(),
                                           axis.getTicks().precision) - NumberUtils.roundToDigits(
                    axis.getRange().getMin(), axis.getTicks().precision));
        }

        return (float)(value * scale);
    }

    public final void renderPath(long[] points, DocProps props, boolean vector) {
        BaseShape shader;
        // Vector paths use the line style and others the path style; either is created lazily on
        // the shared path builder.
        if (vector) {
            if (this.context.pathBuilder.lineStyle == null) {
                this.context.pathBuilder.lineStyle = new VertexStyle(this.context.pathBuilder.owner);
            }

            shader = this.context.pathBuilder.lineStyle;
        } else {
            if (this.context.pathBuilder.pathStyle == null) {
                this.context.pathBuilder.pathStyle = new PathStyle(this.context.pathBuilder.owner);
            }

            shader = this.context.pathBuilder.pathStyle;
        }

        // The clip is switched to the plane bounds only while the stroke style is resolved, then
        // put back so other users of the shared style keep their own clip.
        Bounds oldClip = shader.getGraphicContext().clip;
        shader.getGraphicContext().clip = this.bounds;
        PathNode path = PathNode.fromLongs(points, false, false);
        path.strokeStyle = ReportUtils.resolveCellValueNoSlot(props, shader, 0);
        shader.getGraphicContext().clip = oldClip;
        this.context.getStateAt(0).append(path);
    }

    public final void drawSegment(long start, long end, ImagePaint paint, Builder clippingRegion, DocProps props) {
        PathNode path = new PathNode(PaintFactory.create(start, end), paint);
        ReportUtils.applyBackgroundFill(path, clippingRegion, props,
                                        this.context.pathBuilder.getHalfWidth());
    }

    // Shrinks the margins by the space the plane bounds already leave on each side.
    public void adjustMarginsToBounds() {
        if (!this.clipToBounds) {
            return;
        }
        Bounds area = this.bounds;
        float left = area.left;
        float top = area.top;
        // Gaps to the right of and below the bounds: the packed strokeWidth gives the canvas width
        // in its low 32 bits and its height through unpackHeight.
        float rightGap = Float.intBitsToFloat((int) this.context.strokeWidth) - this.bounds.getRight();
        float bottomGap = MathUtil.unpackHeight(this.context.strokeWidth) - this.bounds.getBottom();
        // Each margin drops to zero when it matches its threshold or is smaller than the gap
        // already there; otherwise it loses that gap. For example, left 10 with minX 25 gives 15,
        // while minX 8 gives 0.
        this.minX = this.isOutOfBounds(this.minX, left, false) ? 0.0F : this.minX - left;
        this.maxX = this.isOutOfBounds(this.maxX, top, true) ? 0.0F : this.maxX - top;
        this.minY = this.isOutOfBounds(this.minY, rightGap, false) ? 0.0F : this.minY - rightGap;
        this.maxY = !this.isOutOfBounds(this.maxY, bottomGap, true) ? this.maxY - bottomGap : 0.0F;
    }

    public final boolean isOutOfBounds(float value, float max, boolean isHorizontal) {
        // With isHorizontal set, the value is compared with half the primary axis height,
        // otherwise with 1.25 line heights; a near match, or a value below max, counts as out of
        // bounds.
        return MathUtils.nearlyEqual(value, isHorizontal ? this.getHalfSize() : this.getThreshold()) || value < max;
    }

    public final float getThreshold() {
        return this.context.pathBuilder.lineHeight * 1.25F;
    }

    public final float getHalfSize() {
        return this.primary.getHeight() / 2.0F;
    }

    @Override
    public final long computeOffset(double value, double scale) {
        return this.computeLength(value, scale, true);
    }

    @Override
    public void setBounds(float minX, float minY, float maxX, float maxY) {
        // Margins only grow; a smaller incoming value never shrinks one.
        this.minX = Math.max(this.minX, minX);
        this.minY = Math.max(this.minY, minY);
        this.maxX = Math.max(this.maxX, maxX);
        this.maxY = Math.max(this.maxY, maxY);
        // With clipping, the right margin loses the left one when the left margin exceeds
        // bounds.left, and the bottom margin loses the top one when the top margin exceeds
        // bounds.top. Non-finite margins are left untouched.
        if (this.clipToBounds) {
            if (Double.isFinite(this.minY) && this.bounds.left < this.minX) {
                this.minY -= this.minX;
            }

            if (Double.isFinite(this.maxY) && this.bounds.top < this.maxX) {
                this.maxY -= this.maxX;
            }
        }

    }

    @Override
    public final void markDirty() {
        // The finished flag makes the three layout hooks run only on the first call, in this
        // order.
        if (!this.finished) {
            this.buildLabels();
            this.prepare();
            this.postLayout();
            this.finished = true;
        }
    }

    @Override
    public final void drawAxes() {
        if (this.initialized) {
            return;
        }
        if (!this.primary.isSuppressed()) {
            this.drawPrimaryAxis();
        }
        if (!this.secondary.isSuppressed()) {
            this.drawSecondaryAxis();
        }
        // These hooks run even when both axes are suppressed.
        this.beforeFinish();
        this.afterFinish();
        this.initialized = true;
    }

    @Override
    public final boolean isSupported(Bounds bounds) {
        return false;
    }

    @Override
    public abstract long computeLength(double value, double scale, boolean flag);

    public abstract void layoutPlot();

    public abstract void buildLabels();

    public abstract void prepare();

    public void postLayout() {
    }

    public abstract Builder drawSecondaryAxis();

    public abstract Builder drawPrimaryAxis();

    public abstract void drawItem(Measure point, boolean isSecondaryVisible);

    public final void drawIfVisible(Measure point, boolean isSecondaryVisible) {
        // Checks the axis named by the flag; the item is drawn only when that axis is shown and
        // the point has label text.
        Axis axis = isSecondaryVisible ? this.secondary : this.primary;
        if (!axis.isHidden()) {
            if (StringUtil.hasText(point.getLabel())) {
                this.drawItem(point, isSecondaryVisible);
            }
        }
    }

    public final void drawRange(long start, long end, DocProps props, boolean isSecondaryVisible) {
        long[] points = new long[]{start, end};
        this.renderPath(points, props, isSecondaryVisible);
    }

    public void onLayout() {
    }

    @Override
    public long[] getWidths(ChartSeries data) {
        // One offset per point; slots whose item or matching axis point is missing stay 0.
        long[] retVal = new long[data.getPointCount()];

        for (int i = 0; i < data.getPointCount(); ++i) {
            Measure item = data.get(i);
            Measure prevItem = item == null ? null : data.getAxis().findPoint(item.start);
            if (prevItem != null && item != null) {
                // a missing value repeats the previous offset, except at the first point
                retVal[i] = !Double.isNaN(item.value()) && !Double.isNaN(prevItem.value()) || i <= 0
                            ? this.computeLength(item.value(), prevItem.value(), true)
                            : retVal[i - 1];
            }
        }

        return retVal;
    }

    @Override
    public final float getUnderline() {
        return this.minX;
    }

    @Override
    public final float getSpacing() {
        return this.maxX;
    }

    @Override
    public final float getScale() {
        return this.minY;
    }

    @Override
    public final float getHeight() {
        return this.maxY;
    }

    @Override
    public final float getDepth() {
        return 0.0F;
    }

    @Override
    public final float getZ() {
        // Height left after the top and bottom margins, never below zero. getX does the same for
        // the width with the left and right margins: for example, width 500 with margins 40 and 20
        // gives 440.
        return Math.max(this.bounds.height - (this.maxX + this.maxY), 0.0F);
    }

    @Override
    public final Bounds getFontKey() {
        return this.bounds;
    }

    @Override
    public final float getWidth() {
        // Radius getters are not supported by this plane type and always throw.
        throw new UnsupportedOperationException("Getting PieHorizontalRadius is not supported for this type of plane.");
    }

    @Override
    public final float getAscent() {
        throw new UnsupportedOperationException("Getting PieVerticalRadius is not supported for this type of plane.");
    }

    @Override
    public final float getX() {
        return Math.max(this.bounds.width - (this.minX + this.minY), 0.0F);
    }

    @Override
    public Bounds getFontName() {
        // Inner plot rectangle, with its origin at the left and top margins and its size from getX
        // and getZ.
        return new Bounds(this.minX, this.maxX, this.getX(), this.getZ());
    }

    public void afterFinish() {
    }

    public void beforeFinish() {
    }

    @Override
    public void flush() {
    }

    @Override
    public final TrendModel getStyle() {
        return this.context.document.styleSheet.defaultStyle;
    }

    @Override
    public final int[] getOffsets(ChartSeries data) {
        // Restores the axis order given to the constructor, so item values are checked against
        // that primary axis and partner values against its secondary one.
        Axis primaryAxis = this.reversed ? this.primary : this.secondary;
        Axis secondaryAxis = this.reversed ? this.secondary : this.primary;
        int len = data.getPointCount();
        Matrix2 starts = new Matrix2();
        int firstIndex = -1;
        int count = 0;

        // collects (start index, length) pairs of runs of drawable points
        for (int i = 0; i < len; ++i) {
            Measure item = data.get(i);
            Measure prevItem = item == null ? null : data.getAxis().findPoint(item.start);
            // A point breaks a run when it or its partner is missing, or when either value hits
            // translucency on its axis. NaN values only count before a run starts, so a NaN inside
            // a run keeps the run going.
            boolean hidden = item == null || prevItem == null || firstIndex < 0 && (Double.isNaN(item.value()) || Double.isNaN(prevItem.value())) || ReportUtils.hasTranslucency(primaryAxis, item.value())
                             || ReportUtils.hasTranslucency(secondaryAxis, prevItem.value());
            if (hidden) {
                // Closing a run stores its start and length as a pair. For example, visible,
                // visible, hidden, visible gives 0, 2, 3, 1.
                if (firstIndex >= 0 && count > 0) {
                    starts.add(firstIndex);
                    starts.add(count);
                    firstIndex = -1;
                    count = 0;
                }
            } else {
                if (firstIndex < 0) {
                    firstIndex = i;
                }

                ++count;
            }
        }

        // Flushes a run that reaches the last point.
        if (firstIndex >= 0 && count > 0) {
            starts.add(firstIndex);
            starts.add(count);
        }

        return starts.toArray();
    }

    @Override
    public Matrix2 getGlyphRun(int index, int offset) {
        // Both glyph getters return a new empty Matrix2 unless a subclass overrides them.
        return new Matrix2();
    }

    @Override
    public Matrix2 getGlyph(int index) {
        return new Matrix2();
    }
}
