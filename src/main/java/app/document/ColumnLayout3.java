package app.document;

import app.render.MathUtil;
import app.render.ThousandthsRect;

/** Contains column layout metrics.*/
public final class ColumnLayout3 extends BandLayout
{
	/**
	 Returns the left bound of the band at the given position.
	 
	 @param _y
	 The Y position.
	 @return The left bound.
	*/
	@Override
	public int getLeftBound(int _y) {
		int startY = Math.max(this.bounds.y, _y);
		Interval box = this.computeRowSpan(startY);
		int startX = Math.max(box.start, startY);

		return startX - this.bounds.height;
	}

	/** Collects the span of the obstacles that overlap the band at a given position.*/
	public Interval computeRowSpan(int topY) {
		int startX = this.bounds.x;
		int width = this.bounds.width;
		int endY = this.bounds.height + topY;
		int maxBottom = topY;
		int minTop = endY;

		for (ThousandthsRect obstacle : this.obstacles) {
			if (obstacle.x < width + startX && startX < obstacle.x + obstacle.width && obstacle.y < endY && topY < obstacle.y + obstacle.height) {
				maxBottom = Math.max(maxBottom, obstacle.getBottom());
				minTop = Math.min(minTop, obstacle.y);
			}
		}

		return new Interval(minTop, maxBottom);
	}

	/**
	 Returns the right bound of the band at the given position.
	 
	 @param y
	 The Y position.
	 @return The right bound.
	*/
	@Override
	public int getRightBound(int y) {
		Interval box = computeRowSpan(y);

		// The right bound never exceeds y plus the band height.
		return Math.min(box.end, y + bounds.height);
	}

	@Override
	public boolean isAvailableAt(int y) {
		// Node type 25604, or any clipMode other than 3, makes the band unavailable before the
		// base check runs.
		if (this.frame.getNodeType() == 25604)
			return false;

		if (this.frame.settings.clipMode != 3)
			return false;

		return super.isAvailableAt(y);
	}

	/**
	 Indicates whether the obstacle is intersecting this layout.
	 
	 @param y
	 The y coordinate of the obstacle.
	 @return <c> true </c> in case of obstacle intersects the line; otherwise, <c> false </c> to ignore it.
	*/
	@Override
	public boolean isVisibleAt(int y, int height) {
		if (this.frame.getNodeType() == 25604)
			return false;

		if (this.frame.settings.horizontalWrap == 3)
			return false;

		// Visible only for wrap modes 0 and 1, when a limit exists that starts at or above y.
		return (getWrapMode() == 0 || getWrapMode() == 1) && hasLimit() && this.limit.start <= y;
	}

	@Override
	public Interval getBoundsOf(LineLayout layout) {
		if (this.frame.settings.boundsMode == 2 && this.frame.isAbsolute() && !this.frame.isInline()) {
			// In this case part 2 of the frame must be a ColumnInfo, or the cast throws.
			ColumnInfo column = (ColumnInfo) this.frame.parts.get(2);
			return new Interval(column.left, column.getRight());
		} else {
			return this.frame.getBounds();
		}
	}

	/**
	 Returns true if a point can be placed at specified <paramref name="y"/> coordinate
	 of this layout.
	 
	 @param _y
	 The y coordinate of obstacle.
	 @return <c> true </c> in case of new point can be placed; otherwise, <c> false </c> .
	*/
	@Override
	public boolean canPlaceAt(int _y, int height) {
		if (_y < this.bounds.y)
			return false;

		if (this.frame.getNodeType() == 25604 && this.frame.settings.verticalWrap == 3)
			return false;

		if (this.frame.settings.horizontalWrap == 3)
			return false;

		if (!this.hasLimit())
			return true;

		// The whole band height must fit, so y + height may not pass limit.end.
		return _y + this.bounds.height <= this.limit.end;
	}

	/**
	 Returns the x coordinate of the band combined with the given position.
	 
	 @param y
	 The packed position.
	 @return The packed offset.
	*/
	@Override
	public long getOffsetX(long y) {
		// Packs bounds.x with the high 32 bits of the packed y.
		return MathUtil.pack(this.bounds.x, (int) (y >> 32));
	}

	@Override
	public Interval getClipRegion(LineLayout layout) {
		if (this.frame.getNodeType() == 25604) {
			if (this.frame.isInline()) {
				AnchorInfo element = this.frame.getAnchor();
				long band = element.getPosition();
				if (this.getWrapMode() != 0 && this.getWrapMode() != 1 && this.getWrapMode() != 2) {
					return null;
				} else {
					// For an inline anchor, the span is shifted by the high 32 bits of the anchor
					// position.
					int offsetY = (int) (band >> 32);
					return new Interval(layout.getTop(false) - offsetY, layout.getBottom(false) - offsetY);
				}
			} else {
				if (this.getWrapMode() != 0 && this.getWrapMode() != 1) {
					if (this.getWrapMode() == 2) {
						if (this.frame.isAbsolute()) {
							return new Interval(layout.getTop(false), layout.getBottom(false));
						}
						LineMetrics line = (LineMetrics) this.frame.parts.get(1024);
						if (line.isActive()) {
							FontProps fontStyle = (FontProps) ((TextRun) layout.owner).font;
							// Half the line height plus the font size, with negative sizes counted
							// as 0: height 20 and size 12 give 22.
							int repeatY = layout.height / 2 + Math.max(0, fontStyle.fontSize);
							return new Interval(0, repeatY);
						}

						return null;
					} else if (this.getWrapMode() != 4 && this.getWrapMode() != 5 && this.getWrapMode() != 6 && this.getWrapMode() != 7) {
						return null;
					}
				}

				return this.frame.getTextBounds();
			}
		} else if (this.frame.isInline()) {
			return null;
		} else if (this.getWrapMode() != 0 && this.getWrapMode() != 1) {
			// Outside node type 25604, wrap modes 0 and 1 use the text bounds. Mode 2 uses page
			// bounds only for node type 21537; every other case returns null.
			if (this.getWrapMode() != 2 || this.frame.getNodeType() != 21537) {
				return null;
			}

			return this.frame.getPageBounds();
		}

		return this.frame.getTextBounds();
	}

	public ColumnLayout3(LayoutFrame cellMark, ThousandthsRect obstacle) {
		super(cellMark, obstacle);
	}
}
