/*
 * Computes left and right size pairs for a LayoutRun from its start and end contents, swapped when
 * the owner's layout state is reversed.
 */
package app.document;

public final class LayoutBounds {

	public static LayoutBounds computeSizes(LayoutRun lr) {
		LayoutNode5 ln5l = (LayoutNode5) ((LayoutNode5) lr.start).content;
		LayoutNode5 ln5r = (LayoutNode5) ((LayoutNode5) lr.end).content;

		if (((TableLayoutState) ((LayoutNode3) lr.owner).layoutState).reversed) {
			LayoutNode5 swap = ln5r;
			ln5r = ln5l;
			ln5l = swap;
		}

		// Integer halving, then max with the margin: size 31 gives 15, and leftMargin 10 leaves lh
		// at 15.
		int lw = XmlUtil.getPlaceholderSize(ln5l, 1) / 2;
		int rw = XmlUtil.getPlaceholderSize(ln5r, 2) / 2;

		int lh = Math.max(((LayoutFormat) ln5l.format).leftMargin, lw);
		int rh = Math.max(((LayoutFormat) ln5r.format).rightMargin, rw);
		return new LayoutBounds(lw, lh, rw, rh);
	}

	public LayoutBounds(int lw, int lh, int rw, int rh) {
		minSize = new Extent(lw, lh);
		maxSize = new Extent(rw, rh);
	}

	public Extent minSize;
	public Extent maxSize;
}
