/*
 * Nodes form a tree through children, and both walks follow only nodes whose header is set, so a
 * child without one hides its whole subtree.
 */
package app.document;

import app.render.MathUtil;

import java.util.ArrayList;

public final class LayoutNode {
	public RuleManager tracker;
	public ImageData bounds;
	public LayoutNode4 header;
	public BlockList pageSize;
	public ArrayList<DataPoint> items;
	public TextGroupState layout;
	public Visit body;
	public RuleList borders;
	public DataPoint firstMark;
	public DataPoint lastMark;
	public ArrayList<SpacingParams> bookmarks;
	public Document3 startMark;
	public Document3 endMark;
	public LayoutNode parent;
	public ArrayList<LayoutNode> children;

	public LayoutNode() {
		children = new ArrayList<>();
		pageSize = BlockList.template;
		borders = RuleList.DEFAULT;
		bookmarks = new ArrayList<>();
		tracker = new RuleManager(this);
	}

	/**
	 * Returns the children that have a header, in order. Unless excludeNested is set, each is
	 * followed at once by its own matches, which gives a pre-order list.
	 */
	public Iterable<LayoutNode> collectWithHeader(boolean excludeNested) {
		ArrayList<LayoutNode> point2 = new ArrayList<>();

		for (LayoutNode child : children) {
			if (child.header != null) {
				point2.add(child);
				point2.size();
				if (!excludeNested) {
					MathUtil.addAll(point2, child.collectWithHeader(false));
				}
			}
		}

		return point2;
	}

	/**
	 * Empty when this node has no header. Otherwise reverse places this node before its
	 * descendants, else after them. Example: A with children B (header) and C (none) gives [B, A],
	 * or [A, B] when reversed.
	 */
	public Iterable<LayoutNode> flattenSection(boolean reverse) {
		ArrayList<LayoutNode> order = new ArrayList<>();
		if (header == null) {
			return order;
		} else {
			if (reverse) {
				order.add(this);
				order.size();
			}

			for (LayoutNode child : children) {
				MathUtil.addAll(order, child.flattenSection(reverse));
			}

			if (!reverse) {
				order.add(this);
				order.size();
			}

			return order;
		}
	}
}
