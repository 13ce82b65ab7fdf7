/*
 * Holds a shape's fill overlay as a typed value whose copy, equality and hash all go through that
 * overlay.
 */
package app.document;

import app.render.MathUtil;

/// Represents shape formatting.
public final class ShapeFormat extends AbstractValue implements Cloneable {
	public FillOverlay styleData;

	/// Initializes a new instance of the <see cref="ShapeFormat"/> class.
	public ShapeFormat() {
		styleData = new FillOverlay();
	}

	/// <inheritdoc/>
	@Override
	public final AbstractValue copy() {
		ShapeFormat obj;
		{
			try {
				obj = (ShapeFormat) super.clone();
			} catch (CloneNotSupportedException cns) {
				throw new IllegalStateException(cns);
			}
		}
		// Object.clone shares styleData, so it is replaced with its own copy to keep the clone
		// independent.
		obj.styleData = (FillOverlay) styleData.copy();
		return obj;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!super.equals(obj))

			return false;
		ShapeFormat format = (ShapeFormat) obj;
		return MathUtil.safeEquals(format.styleData, this.styleData);
	}

	@Override
	public final int hashCode() {
		// With typeId 0, the hash equals the overlay's hash.
		return typeId() ^ styleData.hashCode();
	}

	@Override
	public final int typeId() {
		return 0;
	}
}
