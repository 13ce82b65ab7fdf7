/*
 * Element2 of kind 2 that holds a list of SpacingParams and, when a LayoutWalker visits it,
 * becomes that walker's current entry page size. copy gives the clone its own list, while
 * shallowCopy leaves the list shared.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class BlockList extends Element2 implements Cloneable {

	@Override
	public final void accept(LayoutWalker w) {
		w.currentEntry.pageSize = this;
	}

	@Override
	public final Element2 copy() {
		Object result;
		try {
			result = this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		BlockList l = (BlockList) result;
		// clone() copies only the list reference, so without a new list the copy and source would
		// add and remove through one ArrayList; children must be non-null here.
		l.children = new ArrayList<SpacingParams>();

		for (SpacingParams tc : children) {
			MathUtil.<SpacingParams> addItem(l.children, tc);
		}

		return l;
	}

	@Override
	public final Object shallowCopy() {
		Object result;
		try {
			result = this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	@Override
	public final int getKind() {
		return 2;
	}

	public ArrayList<SpacingParams> children;

	public static BlockList template = new BlockList();

	static {
		BlockList.template.children = new ArrayList<SpacingParams>();
	}
}
