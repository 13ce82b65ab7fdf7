/*
 * Works around known shapes of two smart art layouts. Each adjuster copies the layout, walks it by
 * exact child counts, positions and kinds, and edits only the copy. If any step does not match,
 * the untouched original is returned.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import java.util.ArrayList;

/** Adjusts shape layout of smart art documents in some cases. */
public final class LayoutAdjuster {

	public Engine owner;

	public LayoutAdjuster(Engine owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The layout ids for which the list1 and chevron2 adjustments are meant.
	 */
	public static final Key LAYOUT_URNS = new Key(
			"urn:microsoft.com/office/officeart/2005/8/layout/list1",
			"urn:microsoft.com/office/officeart/2005/8/layout/chevron2");

	public static Visit adjustList1(Visit layout) {
		Visit result = (Visit) layout.copy();
		ShapeGroup group = (ShapeGroup) childAt(result.children, 7, 6, 5);
		if (group == null) { return layout; }
		Visit node = (Visit) childAt(group.children, 2, 0, 3);
		if (node == null) { return layout; }
		Visit innerNode = (Visit) childAt(node.children, 7, 5, 3);
		if (innerNode == null) { return layout; }
		RuleList values = (RuleList) childAt(innerNode.children, 6, 5, 7);
		if (values == null) { return layout; }
		if (values.rules.size() != 6) { return layout; }
		// Changes are made only when the rule list has exactly 6 entries.
		MathUtil.removeRange(values.rules, 0, 5);
		return result;
	}

	public static Visit adjustChevron(Visit layout) {
		Visit result = (Visit) layout.copy();
		BlockList blocks = (BlockList) childAt(result.children, 7, 4, 2);
		if (blocks == null) { return layout; }
		// The indices are removed from high to low, so each removal does not shift the ones still
		// to be removed.
		if (blocks.children.size() != 20) { return layout; }
		blocks.children.remove(14);
		blocks.children.remove(13);
		blocks.children.remove(7);
		blocks.children.remove(6);
		return result;
	}

	/**
	 * Returns null when the list size differs from size or the child has another kind. Because
	 * size must match exactly, index must be below it for get to succeed.
	 */
	public static Element2 childAt(ArrayList<Element2> list, int size, int index, int kind) {
		if (list.size() != size) { return null; }
		Element2 child = list.get(index);
		if (child.getKind() != kind) { return null; }
		return child;
	}
}
