/*
 * Shares out the height of a float box among its columns. It gathers the parts of each column box,
 * splits them into groups, and shifts each group, and each float that overlaps the box, by a
 * multiple of one even spacing. layout picks the column boxes: the positioned floats when the
 * container is not the root, otherwise each placed float of the root container on its own. It
 * calls setColumns before balanceColumns, because balanceColumns reads the columns, singleColumn
 * and bounds that setColumns sets.
 */
package app.document;

import app.render.MathUtil;
import app.render.ThousandthsRect;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class ColumnLayout extends FloatLayoutHelper {
	/**
	 * The column boxes being balanced; setColumns sets them.
	 */
	public ArrayList<LayoutBox4> columns;
	/**
	 * True when there is only one column box; then LayoutBox3 parts never open a new group.
	 */
	public boolean singleColumn;
	/**
	 * The area the columns span; its top is the origin for part and float offsets, and its height
	 * is the space to share out.
	 */
	public ThousandthsRect bounds;

	public ColumnLayout(BlockBox2 box) {
		super(box);
	}

	@Override
	public final void layout() {
		BlockBox2 bb = this.layoutContext;
		// Outside the root container, all positioned floats are balanced together as one set of
		// columns.
		if ((LayoutBox4) bb.container != bb.getRootContainer()) {
			this.setColumns(this.positionedFloats);
			this.balanceColumns();
			return;
		}
		for (final LayoutBox4 box : ((LayoutBox4) bb.container).groupMembers()) {
			if (FloatLayoutHelper.isFloatPlaced(box)) {
				ArrayList<LayoutBox4> boxes = new ArrayList<>();
				boxes.add(box);
				this.setColumns(boxes);
				this.balanceColumns();
			}
		}
	}

	/**
	 * Gets the part's bottom measured from the first column's top by adding the part's getBottom
	 * to its parent's top minus that column top. For example, parent top 500, column top 200 and
	 * part bottom 40 give 340.
	 */
	public final int columnOffset(final Edge it) {
		final int bottom = it.getParent().getTop() - columns.get(0).top;
		return bottom + it.getBottom();
	}

	/** Groups the parts into columns and shifts each column and the crossing floats by an even spacing. */
	public final void balanceColumns() {
		// Get the floats intersecting this float box.
		ArrayList<SpanRange2> intersections = new ArrayList<>();
		// Each float whose box meets bounds is paired with this box's top; later loops treat a
		// minValue of Integer.MIN_VALUE as no group reaching the float yet.
		for (FloatBox float2 : this.floats) {
			if (this.bounds.intersects(float2.getBox(true).rect)) {
				intersections.add(new SpanRange2(float2, this.bounds.top));
			}
		}
		// A list of parts in each column.
		ArrayList<ArrayList<Edge>> parts = new ArrayList<>();
		// The lowest bottom, relative to the top of this box, of a float crossing its left or right edge.
		int widestCrossing = -1;
		for (FloatBox float2 : this.floats) {
			ThousandthsRect rect = float2.getFrame().rect;
			// A float crosses an edge when that edge's x lies strictly between the float's left
			// and right.
			boolean container1 = rect.left < this.bounds.left && this.bounds.left <
				rect.getRight();
			boolean container2 = rect.left < this.bounds.getRight() && this.bounds.getRight() <
				rect.getRight();
			if (container1 || container2) {
				// Stays -1 when no float crosses either edge.
				widestCrossing = Math.max(float2.getFrame().getBottom() - this.bounds.top, widestCrossing);
			}
		}
		// A list of parts in this float box.
		ArrayList<Edge> floatParts1 = new ArrayList<>();
		// Loop over the columns.
		for (final LayoutBox4 column : columns) {
			final LayoutBox4 pl1 = column;
			MathUtil.addAll(floatParts1, pl1.collectParts(null, null));
			// With zero width only the collected parts are kept, and each column's suffix and
			// prefix are left out.
			if (this.isZeroWidth()) {
				continue;
			}
			if (pl1.suffix != null) {
				floatParts1.add(pl1.suffix);
			}
			if (pl1.prefix != null) {
				floatParts1.add(pl1.prefix);
			}
		}
		ArrayList<Edge> columnParts = null;
		int currentColumn = 0;
		int columnStart = 0;
		// A new group opens whenever parts.size() has fallen behind currentColumn, so each part
		// that advances currentColumn makes the next counted part start a fresh group.
		for (Edge part : floatParts1) {
			// Parts with a non-zero numbering state are skipped entirely, so they are neither
			// grouped nor counted.
			if (XmlUtil.getNumberingState(part) != 0) {
				continue;
			}
			// In single-column mode a LayoutBox3 part joins the current group instead of opening
			// one.
			boolean endBelowFloat = this.singleColumn && part instanceof LayoutBox3;
			boolean createColumn = parts.size() == currentColumn && !endBelowFloat;
			// Start a new column.
			if (createColumn) {
				columnParts = new ArrayList<>();
				parts.add(columnParts);
				// columnStart is the top of the group's first part; it decides whether the group
				// reaches a float.
				columnStart = part.getTop();
			}
			
			MathUtil.addItem(columnParts, part);

			final ContainerBox linked = part.getContinuation();
			// A part whose continuation is on the same line, is a closed Container4, or, with
			// settings enabled, is a Container2 like the part itself stays in the group without
			// advancing currentColumn or being checked against floats.
			if (linked != null &&
				(part.getLine() == linked.getLine() ||
					linked instanceof Container4 && ((Container4)linked)
						.isClosed()) ||
				(part.getSettings().isEnabled() && linked instanceof Container2 &&
					part instanceof Container2)) continue;

			// left is the part's bottom offset from the first column's top.
			final int left = this.columnOffset(part);
			// Parts above the lowest crossing float are not counted.
			if (left < widestCrossing) {
				continue;
			}
			boolean nearFloat = false;
			// Float top and bottom are made relative to this box's top by subtracting count; a
			// part whose offset lies strictly between them keeps the next part in the same group.
			for (SpanRange2 iPart : intersections) {
				if (iPart.owner.getFrame().rect.top - iPart.count < left &&
						left < iPart.owner.getFrame().getBottom() - iPart.count) {
					nearFloat = true;
				}
				// Remember the first column whose parts reach the float.
				if ((iPart.minValue == Integer.MIN_VALUE) && 
						iPart.owner.getFrame().rect.top - iPart.count < left &&
						columnStart < iPart.owner.getFrame().getBottom() - iPart.count) {
					iPart.minValue = currentColumn;
				}
			}
			// Only a part clear of every intersecting float, and not a LayoutBox3, ends its group.
			if (!nearFloat && !(part instanceof LayoutBox3)) {
				currentColumn++;
			}
		}
		// With one group or none there is nothing to share out, and the divisor below would be
		// zero.
		if (parts.size() <= 1) {
			return;
		}
		final int columnSpace =
			this.bounds.height;
		// Both calls return the endPart of the last non-empty column; the part after it is used,
		// or that column's endPart when getNext gives null.
		Edge iPiPart = this.findTailPart();
		Edge iPiPart2 = this.findTailPart();
		iPiPart2.getParent();
		Edge iPiPiPart = iPiPart2.getNext();
		if (iPiPiPart == null) {
			LayoutBox4 pContainer = (LayoutBox4) iPiPart2.getParent();
			int index = columns.indexOf(pContainer);
			// The tail part's parent must be one of the columns; otherwise balancing stops with an
			// exception.
			if (index == -1) {
				throw new IllegalStateException("The part does not belong to the page columns.");
			}
			iPiPiPart = columns.get(index).endPart;
		}
		final Edge cr = FloatLayoutHelper.selectParentOrSelf(iPiPart, iPiPiPart);
		// Even spacing between the columns.
		final int endBelowFloat = (columnSpace - Math.max(
			cr == null ? 0 : this.columnOffset(cr),
			this.maxFloatHeight(this.bounds) -
				this.bounds.top)) / (parts.size() - 1);
		// Spacing is (height minus the larger of the tail offset and the lowest float extent)
		// divided by the number of groups minus 1, using integer division. For example, height
		// 1000, tail offset 700, float extent 400 and 4 groups give 100. A zero or negative
		// spacing moves nothing.
		if (endBelowFloat <= 0) {
			return;
		}
		// Each intersecting float that has a recorded group moves by that group index times the
		// spacing and is marked dirty; group 2 with spacing 100 moves by 200.
		for (final SpanRange2 iPart2 : intersections) {
			if (iPart2.minValue == Integer.MIN_VALUE) {
				continue;
			}
			final FloatBox clTwo = iPart2.owner;
			final int shift = iPart2.minValue * endBelowFloat;
			clTwo.markDirty();
			clTwo.offset = shift;
		}
		// Group i shifts by i times the spacing, so the first group stays put; the cast requires
		// every grouped part to be a ContainerBox.
		for (int i = 0; i < parts.size(); ++i) {
			final ArrayList<Edge> column2 = parts.get(i);
			final int shift = i * endBelowFloat;
			for (final Edge blPart : column2) {
				((ContainerBox)blPart).shiftBy(shift);
			}
		}
	}

	/**
	 * Returns the endPart of the last non-empty column, or null when all columns are empty.
	 */
	public final Edge findTailPart() {
		for (int i = columns.size() - 1; i >= 0; --i) {
			if (!columns.get(i).isEmpty()) {
				return columns.get(i).endPart;
			}
		}
		return null;
	}

	/**
	 * The list must be non-empty, since get(0) and getFromEndMinus read from it; bounds runs from
	 * the first column down to the bottom, less marginWidth, of the box getFromEndMinus(clones, 1)
	 * returns.
	 */
	public final void setColumns(final ArrayList<LayoutBox4> clones) {
		this.columns = clones;
		LayoutBox4 boxes = CommonUtils.getFromEndMinus(clones, 1);
		this.singleColumn = this.columns.size() == 1;
		this.bounds = FloatLayoutHelper.createBoxRange(this.columns.get(0),
			boxes.getBottom() - this.marginWidth(boxes));
	}
}
