/*
 * Holds the settings of a chart axis layout as public fields and lets equal layouts share one
 * instance. resolve looks a layout up in its owner's layouts map, which relies on computeHash and
 * equals agreeing field by field, and returns the cached twin or registers the argument. getLegend
 * creates the legend on first use, and both computeHash and equals call it, so comparing two
 * layouts can allocate a legend on each. The reserved field takes part in neither hashing nor
 * equality.
 */
package app.document;

import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.MathUtil;

public final class AxisLayout extends Style3
{
	public int x, y, width, height, padX, padY, negativeMin, negativeMax;
	public boolean visible, enabled, gridVisible, titleVisible;
	public int startIndex, endIndex, gridStep, fontSize, fontStyle;
	public int labelAngle, labelGap, labelOffsetA, labelOffsetB, labelOffsetC;
	public int rotation, marginLeft, marginTop, marginRight, marginBottom;
	public int majorUnit, minorUnit, labelStep, tickCount, labelCount;
	public int minValue, maxValue;
	public int tickLength, tickWidth, precision;
	public int reserved;
	public boolean reversed, crossing;
	public boolean autoScale;
	public int gapWidth;

	public ShapeOutline legend;
	public int[] tickValues, tickLabels;

	/**
	 * A negative labelAngle means no angle; zero and positive values count as set.
	 */
	public final boolean hasLabelAngle()
	{
		return labelAngle >= 0;
	}

	public final ShapeOutline getLegend()
	{
		// Created on first use, so computeHash and equals always see a non-null legend.
		if (legend == null) legend = new ShapeOutline(owner, false);
		return legend;
	}


	/**
	 * The parameter x shadows the field x: true tests negativeMin, false tests negativeMax.
	 */
	public final boolean isNegativeSide(boolean x) {
		return x ? negativeMin < 0 : negativeMax < 0;
	}

	/** Returns the cached layout equal to the given one, registering the given one when none is cached. */
	public static AxisLayout resolve(AxisLayout that)
	{
		// Look the layout up in the owner's cache
		final Owner root = that.owner;
		// Without an owner there is no cache to consult, so the argument comes back unchanged.
		if (root == null) return that;
		// A locked layout is returned as it is and is never registered.
		if (that.locked) return that;

		final AxisLayout original = that;
		// The lookup relies on equals, so a field added here must go into equals as well as
		// computeHash.
		final AxisLayout merged = GraphicsUtils.findMapValueOrNull(root.layouts, original);

		// Registering the argument as both key and value makes it the shared instance that later
		// equal layouts resolve to.
		if (merged == null)
		{
			// If there's no merged layout found, register this one
			MathUtil.putLayout(that.owner.layouts, original, original);
		}
		else that = merged;

		return that;
	}

	/**
	 * Feeds each compared field to the hash in a fixed order. The legend goes through getLegend,
	 * so a missing legend is created before it is hashed.
	 */
	@Override
	public final void computeHash()
	{
		hashInt(x);
		hashInt(y);
		hashInt(width);
		hashInt(height);
		hashInt(padX);
		hashInt(padY);
		hashInt(negativeMin);
		hashInt(negativeMax);
		hashBool(visible);
		hashBool(enabled);
		hashInt(startIndex);
		hashInt(endIndex);
		hashBool(gridVisible);
		hashInt(gridStep);
		hashInt(fontSize);
		hashInt(fontStyle);
		hashBool(titleVisible);
		hashInt(labelAngle);
		hashInt(labelGap);
		hashInt(labelOffsetA);
		hashInt(rotation);
		hashInt(labelOffsetB);
		hashInt(labelOffsetC);
		hashInt(marginLeft);
		hashInt(marginTop);
		hashInt(marginRight);
		hashInt(marginBottom);
		hashInt(tickLength);
		hashInt(tickWidth);
		hashInt(minValue);
		hashInt(maxValue);
		hashInt(majorUnit);
		hashInt(minorUnit);
		hashInt(precision);
		hashInt(labelStep);
		hashInt(labelCount);
		hashInt(tickCount);
		hashBool(reversed);
		hashBool(crossing);
		hashInt(gapWidth);
		hashBool(autoScale);
		hashObject(getLegend());
		hashIntArray(tickValues);
		hashIntArray(tickLabels);
	}

	public AxisLayout(Owner owner) { super(owner); }


	/**
	 * Equal only when isSameClass accepts the other object and every field that computeHash hashes
	 * matches. Layouts that differ only in reserved therefore compare equal and resolve to the
	 * same instance.
	 */
	@Override
	public final boolean equals(Object o)
	{
		if (o == this) return true;
		if (!isSameClass(o)) return false;

		AxisLayout a = (AxisLayout) o;

		// Fields are compared in the same order that computeHash hashes them.
		return
			x == a.x &&
			y == a.y &&
			width == a.width &&
			height == a.height &&
			padX == a.padX &&
			padY == a.padY &&
			negativeMin == a.negativeMin &&
			negativeMax == a.negativeMax &&
			visible == a.visible &&
			enabled == a.enabled &&
			startIndex == a.startIndex &&
			endIndex == a.endIndex &&
			gridVisible == a.gridVisible &&
			gridStep == a.gridStep &&
			fontSize == a.fontSize &&
			fontStyle == a.fontStyle &&
			titleVisible == a.titleVisible &&
			labelAngle == a.labelAngle &&
			labelGap == a.labelGap &&
			labelOffsetA == a.labelOffsetA &&
			rotation == a.rotation &&
			labelOffsetB == a.labelOffsetB &&
			labelOffsetC == a.labelOffsetC &&
			marginLeft == a.marginLeft &&
			marginTop == a.marginTop &&
			marginRight == a.marginRight &&
			marginBottom == a.marginBottom &&
			tickLength == a.tickLength &&
			tickWidth == a.tickWidth &&
			minValue == a.minValue &&
			maxValue == a.maxValue &&
			majorUnit == a.majorUnit &&
			minorUnit == a.minorUnit &&
			precision == a.precision &&
			labelStep == a.labelStep &&
			labelCount == a.labelCount &&
			tickCount == a.tickCount &&
			reversed == a.reversed &&
			crossing == a.crossing &&
			gapWidth == a.gapWidth &&
			autoScale == a.autoScale &&
			MathUtil.safeEquals(getLegend(), a.getLegend()) &&
			EmptyBytes.arrayEquals(tickValues, a.tickValues) &&
			EmptyBytes.arrayEquals(tickLabels, a.tickLabels);
	}
}
