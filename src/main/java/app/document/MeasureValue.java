/*
 * Holds one float measure with presence and hidden flags, a max height and a parent node.
 * setValue, assignValue and applyValue all go through clamping, and getValue, getRawValue and
 * getMaxValue all return the same value.
 */
package app.document;

public final class MeasureValue implements CurveProfile
{
	/**
	 * Positive infinity marks no value; applyValue stores any infinite value unclamped and clamps
	 * finite ones by type.
	 */
	public float value = Float.POSITIVE_INFINITY;

	public final void applyValue(float value)
	{
		if(Float.isInfinite(value))
			this.value = value;
		else
			this.value = XmlUtil.clampUnitValue(type, value);
	}

	@Override
	public final float getMaxValue()
	{
		return value;
	}

	@Override
	public final int getType()
	{
		return type;
	}

	public boolean hidden;

	@Override
	public final void markPresent(boolean isPresent)
	{
		present = isPresent;
	}

	@Override
	public final void setValue(float value)
	{
		applyValue(value);
	}

	@Override
	public final float getRawValue()
	{
		return value;
	}

	public int type;

	@Override
	public final void markBounded()
	{
		unbounded = false;
	}

	public boolean present;

	@Override
	public final void reset()
	{
		// An unbounded measure resets to infinity; after markBounded it resets to 0. maxHeight
		// stays 0 until the first reset.
		applyValue(unbounded ? Float.POSITIVE_INFINITY : 0.0f);

		present = false;
		hidden = false;
		maxHeight = Float.POSITIVE_INFINITY;
	}

	@Override
	public final boolean isPresent()
	{
		return present;
	}

	public float maxHeight;
	public boolean unbounded = true;
	public LayoutNode4 parent;
	@Override
	public final void setHidden(boolean isHidden)
	{
		hidden = isHidden;
	}
	@Override
	public final boolean isHidden()
	{
		return hidden;
	}
	@Override
	public final float getValue()
	{
		return value;
	}

	@Override
	public final void assignValue(float value)
	{
		applyValue(value);
	}

	@Override
	public final float getMaxHeight()
	{
		return maxHeight;
	}

	@Override
	public final LayoutNode4 getParent()
	{
		return parent;
	}

	public MeasureValue(int type, LayoutNode4 parent)
	{
		this.type = type;
		this.parent = parent;
	}
}
