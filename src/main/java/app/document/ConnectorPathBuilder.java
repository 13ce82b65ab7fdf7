/*
 * Records the node where each sized item starts and ends, and finds the run of sibling nodes
 * between them. flushPending pushes the pending items onto startMap and, unless an item's size is
 * 1, maps it to the given node in startNodes. findCommonPath then reads startNodes and endNodes
 * for one item.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.ItemStack;
import java.util.ArrayList;
import java.util.HashMap;

public final class ConnectorPathBuilder {

	public HashMap<Sized, Node2> startNodes = new HashMap<Sized, Node2>();
	public HashMap<Sized, Node2> endNodes = new HashMap<Sized, Node2>();
	public NodeMapper pathSorter = new NodeMapper(this.startNodes);
	public ItemStack<Sized> startMap = new ItemStack<Sized>();
	public ItemStack<Sized> endMap = new ItemStack<Sized>();
	public ArrayList<Sized> pending = new ArrayList<Sized>();
	public BlockSource owner;
	public int level;
	public final void flushPending(Node2 node) {
		for (Sized s : this.pending) {
			this.startMap.push(s);
			if (s.size() != 1) {
				this.startNodes.put(s, node);
			}
			s.size();
		}
		this.pending.clear();
	}
	/**
	 * Lifts the deeper node until both nodes are at the same depth, then lifts both together until
	 * they share a parent. It collects start through end by following nextSibling. It returns null
	 * if either lookup is empty or a climb runs out of parents. For example, a start at depth 3
	 * and an end at depth 2 first lifts start one level.
	 */
	public final ArrayList<Node2> findCommonPath(Sized s) {
		Node2 start = GraphicsUtils.lookup(this.startNodes, s);
		Node2 end = GraphicsUtils.lookup(this.endNodes, s);
		int startLen = 0;
		for (Node2 node = start; node != null; node = node.getParent()) {
			startLen++;
		}
		int endLen = 0;
		for (Node2 node = end; node != null; node = node.getParent()) {
			endLen++;
		}
		int minLen = Math.min(startLen, endLen);
		int i = startLen - minLen;
		while (i > 0 && start != null) {
			start = start.getParent();
			i--;
		}
		i = endLen - minLen;
		while (i > 0 && end != null) {
			end = end.getParent();
			i--;
		}
		while (start != null && end != null && start.getParent() != end.getParent()) {
			start = start.getParent();
			end = end.getParent();
		}
		if (start == null || end == null) {
			return null;
		}
		ArrayList<Node2> items = new ArrayList<Node2>();
		while (start != null && start != end) {
			items.add(start);
			start = start.nextSibling;
		}
		items.add(end);
		return items;
	}
	public ConnectorPathBuilder(BlockSource owner, int level) {
		this.owner = owner;
		this.level = level;
	}
}
