/*
 * Computes the plot plane padding of a 3D chart from the model's trend settings and answers the
 * FontMetrics calls this plane supports. leftPad and topPad are taken off the width that getX
 * returns, and rightPad and bottomPad off getZ. reset and isSupported grow these paddings, and
 * layoutAxes derives minX and minY from what remains. minX and minY are NaN while stale and are
 * recomputed on demand by getAscent and getWidth. Several interface members do nothing, and many
 * throw UnsupportedOperationException.
 */
package app.document;

import app.render.Bounds;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;

public final class PlaneView implements FontMetrics
{
	public Bounds bounds;
	public float leftPad, topPad, rightPad, bottomPad;
	public float minX = Float.NaN, minY = Float.NaN;

	public PlotModel model;
	public DrawingState owner;
	public float depth;
	public boolean isFlat;

	public PlaneView(PlotModel model, DrawingState parent, Bounds rect, boolean flat)
	{
		this.model = model;
		this.owner = parent;

		TrendModel style = this.model.trend;

		// Only logs when a trend is present but disabled; construction carries on either way.
		if (style != null && !style.enabled)
			((Settings2) parent.transform).getLog().log(1, 2, "Perspective view of 3D charts is not supported.");

		bounds = rect;
		// Depth is 5 without a trend and 10 with one, converted by toEmuInt.
		depth = GraphicsUtils.toEmuInt(this.model.trend == null ? 5 : 10);

		this.isFlat = flat;
	}

	@Override
	public final void reset()
	{
		if (!isFlat)
		{
			float d = depth;
			setBounds(d, d, d, d);
		}

		Chart s = model.plotArea.getPrimaryChart();

		// Multiple series
		if (s.getChildList().size() > 1 && !s.isFixed())
		{
			// Applies only when the primary chart has more than one child and is not fixed.
			// setBounds keeps any larger padding already set.
			float v = GraphicsUtils.toEmuInt(33);
			float h = GraphicsUtils.toEmuInt(23);
			setBounds(v, v, h, h);
		}

		layoutAxes();

		bottomPad += getBaseline();
		rightPad -= getBaseline();

		// The values layoutAxes just stored came before the baseline change, so they are marked
		// stale and recomputed on demand.
		minX = Float.NaN;
		minY = Float.NaN;
	}
	/**
	 * With getX 200 and getZ 100, shortSpacing is 100 and longSpacing is 50. At rotation 0, minX
	 * and minY are both 50. At rotation 30, hProjection is 100 × 0.5 = 50 and hFactor is 1, so
	 * minX is 50 and minY is 100.
	 */
	public final void layoutAxes()
	{
		float shortSpacing = getX() / 2;
		float longSpacing = getZ() / 2;

		if (getRotation() == 0)
		{
			minX = minY = Math.min(longSpacing, shortSpacing);
		}
		else
		{
			float hProjection = Math.max(longSpacing, shortSpacing);
			// Rotation is in degrees, and the constant is π/180.
			hProjection *= (float) Math.sin(getRotation() * 0.017453292519943295);
			float hFactor = Math.min(longSpacing, hProjection) / hProjection;

			minX = Math.min(longSpacing, hProjection);
			minY = shortSpacing * hFactor;
		}

		// When stacked, move the paddings in by the unused space
		if (model.series.isStacked())
		{
			// Adds the gap between each half extent and its computed minimum to that axis's
			// padding pair, which shrinks what getX and getZ return afterwards.
			float debugFix = (shortSpacing - minY);

			leftPad += debugFix;
			topPad  += debugFix;

			debugFix = (longSpacing - minX);
			rightPad  += debugFix;
			bottomPad += debugFix;
		}
	}
	/**
	 * Returns false for a flat plane, an empty rectangle, or one that already fits. Otherwise it
	 * grows the paddings to take the rectangle in, marks minX and minY stale and returns true.
	 * Horizontal overflow feeds the pair that getX subtracts, and vertical overflow feeds getZ's
	 * pair. For bounds.right 100 and r from -10 to 105, left is 10 and right is (105 - 100) - 10 =
	 * -5.
	 */
	@Override
	public final boolean isSupported(Bounds r)
	{
		if (isFlat)
			return false;

		if (r.isEmpty()) return false;

		float left = (float) FloatMath.roundTo(-r.left, 3);
		float right = (float) FloatMath.roundTo((r.right - bounds.right) - left, 3);
		float top = (float) FloatMath.roundTo(-r.top, 3);
		float bottom = (float) FloatMath.roundTo((r.bottom- bounds.bottom) - top, 3);

		if (left <= 0 && right <= 0 && top <= 0 && bottom <= 0)
			return false;

		leftPad += Math.max(left, 0f);
		topPad += Math.max(right, 0f);
		rightPad += Math.max(top, 0f);
		bottomPad += Math.max(bottom, 0f);

		// Keep the paired paddings equal
		topPad = leftPad = Math.max(leftPad, topPad);

		// The vertical pair is made equal only when the baseline is positive.
		if (MathUtils.isPositive(getBaseline()))
			bottomPad = rightPad = Math.max(rightPad, bottomPad);

		minX = minY = Float.NaN;

		return true;
	}
	public final int getRotation() {
		TrendModel style = model.trend;

		if (style == null) return 0;
		return style.angle;
	}
	@Override
	public final float getBaseline()
	{
		if (model.trend == null) return 0;

		// Zero without a trend; otherwise getX × cos(rotation) × scale / 1000. For example, getX
		// 200, rotation 60 and scale 500 give 200 × 0.5 × 0.5 = 50.
		return getX() * (float) Math.cos(getRotation() * 0.017453292519943295) * model.trend.scale / 1000;
	}
	@Override
	public final TrendModel getStyle() { return model.trend; }
	@Override
	public final float getX() { return bounds.right - (leftPad + topPad); }
	@Override
	public final float getZ() { return bounds.bottom - (rightPad + bottomPad); }

	/**
	 * Packs the plane center, half of each extent plus leftPad or rightPad, into one long via
	 * toPoint.
	 */
	@Override public final long getMaxWidth() { return MathUtil.toPoint(getX() / 2 + leftPad, getZ() / 2 + rightPad); }
	@Override public final int getCount2() { return 3; }
	@Override public final float getScale() { return topPad; }
	@Override public final float getOffset() { return leftPad; }
	@Override public final float getHeight() { return bottomPad; }
	/**
	 * Each padding only grows; a smaller argument leaves the current value in place.
	 */
	@Override
	public final void setBounds(float left, float top, float right, float bottom)
	{
		leftPad = Math.max(leftPad, left);
		topPad = Math.max(topPad, top);
		rightPad = Math.max(rightPad, right);
		bottomPad = Math.max(bottomPad, bottom);
	}
	@Override
	public final float getSpacing() { return rightPad; }
	@Override public final void flush() { }
	@Override public final void markDirty() { }
	@Override public final Bounds getFontKey() { return bounds; }
	@Override
	public final Bounds getFontName() { return Bounds.EMPTY; }

	// Unsupported...
	@Override public final Measure[] getFonts() { throw new UnsupportedOperationException("Getting OrdinateRange is not supported for this type of plane."); }
	@Override public final int getPosition() { throw new UnsupportedOperationException("Getting OrdinateOrientation is not supported for this type of plane."); }
	/**
	 * Runs layoutAxes when minY is stale, which also refreshes minX.
	 */
	@Override
	public final float getWidth()
	{
		if (Float.isNaN(minY))
			layoutAxes();

		return minY;
	}
	@Override
	public final float getAscent()
	{
		if (Float.isNaN(minX))
			layoutAxes();

		return minX;
	}
	@Override
	public final Matrix2 getGlyph(int arg0) { throw new UnsupportedOperationException("Getting rear offset matrix is not supported for this type of plane."); }
	@Override
	public final Matrix2 getGlyphRun(int arg0, int arg1) { throw new UnsupportedOperationException("Getting front offset matrix is not supported for this type of plane."); }
	@Override public final int[] getOffsets(ChartSeries arg0) { throw new UnsupportedOperationException("Getting segment indices is not supported for this type of plane."); }
	@Override public final long[] getWidths(ChartSeries arg0) { throw new UnsupportedOperationException("Getting points is not supported for this type of plane."); }
	@Override public final long computeLength(double arg0, double arg1, boolean arg2) { throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");	}
	@Override public final long computeOffset(double arg0, double arg1) { throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");	}
	@Override public final float getLeading() { throw new UnsupportedOperationException("Z axis is not available for this type of plane."); }
	@Override public final float getDescent() { throw new UnsupportedOperationException("Z axis is not available for this type of plane."); }

	@Override public final void clearCache() { }
	@Override public final float measure(int format, int sizeType, int value) { throw new UnsupportedOperationException("Getting bar width is not supported for this type of plane."); }
}
