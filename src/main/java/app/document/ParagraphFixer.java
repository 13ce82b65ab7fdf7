/*
 * Pending fix that lifts an anchor node out of a paragraph or heading by splitting that element in
 * two around it. sameAnchor treats two fixes as duplicates when they hold the same anchor
 * instance.
 */
package app.document;

import java.util.ArrayList;
import java.util.List;

public class ParagraphFixer extends PendingFix {
	public LayoutBox2 anchorNode;

	@Override
	public final boolean sameAnchor(final PendingFix c) {
		final ParagraphFixer other;
		other = ((!ParagraphFixer.class.isInstance(c)) ? null : ((ParagraphFixer) c));
		return other != null && anchorNode == other.anchorNode;
	}

	@Override
	public final void fixStructure() {
		LayoutBox2 parent;
		FieldNode3 node;
		parent = anchorNode;
		// Climb out of enclosing div elements.
		while (true) {
			node = parent;
			parent = node.owner;
			if (parent == null) {
				break;
			}
			if (!"div".equals(parent.tagName)) {
				break;
			} else {
				parent = node.owner;
			}
		}
		// After the climb, node is the highest ancestor of the anchor whose owner is not a div; a
		// node without an owner leaves the tree untouched.
		if ((parent = node.owner) == null) {
			return;
		}
		// Split the paragraph or heading around the node and lift the node out of it.
		if ("p".equals(parent.tagName) || "h1".equals(parent.tagName) || "h2".equals(parent.tagName)
				|| "h3".equals(parent.tagName) || "h4".equals(parent.tagName) || "h5".equals(parent.tagName) || "h6".equals(parent.tagName)) {
			// E.g. with children [a, node, b, c], s=1 and n=2, so b and c move to a trailing clone
			// and a moves to a leading clone.
			int s = parent.children.indexOf(node);
			final int n = parent.children.getCount() - s - 1;
			final List<Object> list = new ArrayList<>();
			if (n > 0) {
				LayoutBox2 created = ((LayoutBox2) parent.cloneEmpty());
				int j = 0;
				while (j < n) {
					final FieldNode3 child = parent.children.getAt(s + 1);
					parent.children.removeNode(child);
					created.children.addNode(child);
					++j;
				}
				list.add(created);
				list.size();
			}
			parent.children.removeNode(node);
			list.add(node);
			list.size();
			if (s > 0) {
				final LayoutBox2 before;
				LayoutBox2 created = before = ((LayoutBox2) parent.cloneEmpty());
				int k = 0;
				while (k < s) {
					final FieldNode3 child = parent.children.getAt(0);
					parent.children.removeNode(child);
					created.children.addNode(child);
					++k;
				}
				list.add(before);
				list.size();
			}
			// Each entry is inserted at the parent's old index, which reverses the list, so the
			// result reads before-clone, node, after-clone; an empty clone is never created.
			final LayoutBox2 grandParent = parent.owner;
			final int m = grandParent.children.indexOf(parent);
			grandParent.children.removeNode(parent);
			for (final Object next : list) {
				grandParent.children.insertNode(m, (LayoutBox2) next);
			}
		}
	}

	public ParagraphFixer(final LayoutBox2 anchor) {
		anchorNode = anchor;
	}
}
