/*
 * Places an element against an anchor and an outer bounds under one of several alignments, then
 * calls setPosition. Case 1 puts the element's bottom at the anchor's y, and case 3 puts its right
 * edge at the anchor's x; both are capped by the elements' bounds when relative, or by the area
 * otherwise. The default case and case 2 sit before the elements' y or x, never below 0. Each case
 * centres the element on the other axis.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;

public final class PositionAligner extends AlignerBase {
	public PositionAligner(final Axis axis, final DrawingState state, final Bounds bounds) {
		super(axis, state, bounds);
	}

	@Override
	public final void place(final Bounds elementsBounds, final Bounds outerBounds) {
		float left = 0.0f;
		float top = 0.0f;
		switch (this.getAlignment()) {
			case 1: {
				top = MathUtil.unpackY(this.anchor.point) - this.getHeight();
				left = outerBounds.x + outerBounds.width / 2.0f - this.getWidth() / 2.0f;
				if (this.isRelative()) {
					top = Math.min(elementsBounds.getBottom(), top);
					break;
				}
				top = Math.min(this.area.getBottom() - this.getHeight(), top);
				break;
			}
			default: {
				left = outerBounds.x + outerBounds.width / 2.0f - this.getWidth() / 2.0f;
				top = Math.max(
					this.isRelative() ? elementsBounds.y - this.getHeight() : this
						.area.y, 0.0f);
				break;
			}
			case 2: {
				left = Math.max(this.isRelative() ? elementsBounds.x - this.getWidth() : this.area.x, 0.0f);
				top = this.verticalCenter(outerBounds);
				break;
			}
			case 3: {
				// The low 32 bits of the packed anchor are read as the float x, while case 1 reads
				// y through unpackY.
				left = Float.intBitsToFloat((int)this.anchor.point) - this.getWidth();
				if (this.isRelative()) {
					left = Math.min(elementsBounds.getRight(), left);
				} else {
					left = Math.min(this.area.getRight() - this.getWidth(), left);
				}
				top = this.verticalCenter(outerBounds);
			}
		}
		this.setPosition(left, top);
	}

	/**
	 * Centres the element's height within bounds but never above its top; y 10, height 100 and
	 * element height 40 give 40, and an element taller than the bounds stays at y.
	 */
	public final float verticalCenter(final Bounds bounds) {
		float top = bounds.y;
		return Math.max(top, (bounds.height - this.getHeight()) / 2.0f + top);
	}
}
