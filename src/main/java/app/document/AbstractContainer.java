package app.document;

import java.util.ArrayList;

public abstract class AbstractContainer extends ContainerBox {
	public boolean flag;

	public boolean isRoot() {
		return true;
	}

	/** Returns the given edge (the last child when null), stepping back past range markers. */
	public final Edge findNextEdge(Edge edge) {	if (isDetached()) return null; if (edge == null) edge = lastChild; return XmlUtil.isRangeMarker(edge) ? findPreviousEdge(edge) : edge; }

	/** Returns the first following edge in this container that is not a range marker, jumping over marked ranges. */
	public final Edge findNextSibling(Edge edge) { if (edge != null) edge.getParent(); for (;;) { edge = edge.getNext(); if (edge == null || edge.getParent() != this) return null; if (!XmlUtil.isRangeMarker(edge)) return edge; edge = edge.getRange().getEnd(); }}

	/** Returns the first preceding edge in this container that is not a range marker, jumping over marked ranges. */
	public final Edge findPreviousEdge(Edge edge) { if (edge != null) edge.getParent(); for (;;) { edge = edge.getPrevious(); if (edge == null || edge.getParent() != this) return null; if (!XmlUtil.isRangeMarker(edge)) return edge; edge = edge.getRange().getStart(); }}

	/** Returns the first or last child; for a kind 8 child, searches its blocks for a nested kind 32 node. */
	public final Container4 findEdgeContainer(boolean isBegin) {
		// When isBegin is false the search starts from the last child instead of the first; every
		// later step mirrors this direction.
		ContainerBox node = (ContainerBox)(isBegin ? firstChild : lastChild);
		if (node == null || 8 != node.getKind()) return (Container4)node;
		Container2 container = (Container2)node; BlockBox block = (BlockBox)container.firstChild;
		// From the end, a trailing placeholder block is stepped over, so the kind 8 child must
		// have at least one block.
		if (!isBegin) { block = (BlockBox)container.lastChild; if (block.isPlaceholder()) block = (BlockBox)block.getPrevious(); }
		for (;block != null; block = (BlockBox)(isBegin ? block.getNext() : block.getPrevious())) {
			// Descends along first (or last) children until a kind 32 node is found; node ends
			// null when that path has none.
			for (node = block; node != null; node = (ContainerBox)(isBegin ? node.firstChild : node.lastChild)) if (32 == node.getKind()) break;
			// For a repeating container the loop never breaks, so the result comes from the last
			// block visited and may be null.
			if (node != null && !container.isRepeating()) break;
		}
		return (Container4)node;
	}
	/** Returns the first child, or the first following edge that is not a range marker, or null if detached. */
	public final Edge getFirstEdge() { if (isDetached()) return null; Edge edge = firstChild; return XmlUtil.isRangeMarker(edge) ? findNextSibling(edge) : edge; }

	public final int processList(ArrayList<ParseCursor> list, ExtraInfo info) {
		// drop missing, deleted, detached and skipped cursors
		ensureUpToDate(); int count = list.size();
		// Walks backwards so removing an entry does not shift the indexes still to be visited.
		for (int i = count; --i >= 0;) {
			ParseCursor cursor; if ((cursor = list.get(i)) != null && !cursor.isDeleted() && cursor.isAttached() && !cursor.skipped) continue;
			list.remove(i);
		}
		info.reset();

		ArrayList<ParseCursor> pending = new ArrayList<>(); boolean changed = false;
		int status = 1;
		for (ParseCursor cursor : list) {
			cursor.isAttached();
			boolean atStart = cursor.isAtStart();
			// Cursors the info rejects are committed unless they are at start, and take no further
			// part.
			if (!info.accepts(cursor)) { if (!atStart) cursor.commit(); continue; }
			if (atStart) {
				KeyRef key = cursor.lookupKey(cursor.getCurrentKey());
				// Nothing to do when the base key already equals the key the cursor now resolves
				// to.
				if (cursor.getBaseKey().sameAs(key)) continue;
				ContainerBox owner = cursor.getOwnerNode();
				// Deferred only when no change is recorded for either key under the owner;
				// deferred cursors are recorded and committed after the scan.
				if (!info.hasChange(key, owner) && !info.hasChange(cursor.getBaseKey(), owner)) pending.add(cursor);
				continue;
			}
			changed |= info.hasChange(cursor.getKey(true), null);
			if (!cursor.endOfParagraph) continue;
			cursor.resolve();
			cursor.isInField(); LayoutBox4 box = (LayoutBox4)cursor.edge.getAncestor(2);
			if (box.findEdgeBefore(cursor.edge.getParent()) == null) continue;
			cursor.getTarget().add(cursor.position);
			ExtraInfo.insertParagraph(box, cursor);
			// Status 9 ends the scan, leaving later cursors untouched, but deferred cursors are
			// still recorded below.
			status = 9;
			break;
		}

		for (ParseCursor cursor : pending) {
			info.record(cursor, true); cursor.commit(); changed = true;
		}

		// A change overrides any status set in the scan: 9 for kind 2, 0 for kind 16, otherwise 1.
		if (changed) {
			info.flush(null);
			int kind = getKind();
			if (kind == 2) {
				status = 9;
			} else if (kind == 16) {
				status = 0;
			} else {
				status = 1;
			}
		} else {
			info.changes.clear();
		}
		return status;
	}

	public final int processItem(ParseCursor cursor, ExtraInfo info, int containerType) {
		ensureUpToDate();

		int scopeType = info.scope.getKind();
		if (!cursor.isInField() || scopeType != 16) {
			cursor.isInField();
		}
		cursor.isDeleted();
		// A deleted cursor leaves the info untouched and reports 1.
		if (cursor.isDeleted()) return 1;

		int status = 1;

		if (!cursor.isAtStart()) {
			if (containerType == 16) cursor.isInField(); cursor.stepForward(); cursor.commit();
			// A cursor at paragraph end reports 5 without recording anything.
			if (cursor.endOfParagraph) {
				status = 5;
			} else {
				if (info.accepts(cursor)) {
					info.record(cursor, false); info.flush(null);
					status = computeStatus(cursor.edge, containerType);
				}
			}
		} else {
			if (cursor.hasRange()) {
				cursor.stepForward();
				if (cursor.hasTarget()) {
					cursor.resolve();
					if (cursor.isResolved() && !cursor.isInField()) {
						KeyRef key = cursor.lookupKey(cursor.getCurrentKey());
						if (!cursor.getBaseKey().sameAs(key)) {
							if (!(cursor.isAttached() && info.hasChange(key, cursor.getOwnerNode()))) {
								// Status 9 only when flushing against the anchor of the layout box
								// two levels up reports a positive count.
								info.record(cursor, true); cursor.commit(); if (info.flush(((LayoutBox4)cursor.edge.getAncestor(2)).anchor) > 0) status = 9;
							} else {
								// A change already recorded for this key and owner discards the
								// pending changes instead.
								info.changes.clear();
							}
							info.reset();
						}
					}
				} else {
					// A ranged cursor without a target is marked skipped, so the next processList
					// removes it.
					cursor.skip();
				}
			}
		}

		return status;
	}

	/** Returns 1 for kind 1024 or an empty edge with only empty edges before it, 9 when a kind 2 block has content before it, else 0. */
	public static int computeStatus(Edge t, int containerType) {
		if (containerType != 1024) {
			if (containerType == 2) {
				if (t != null) t.getParent();
				// For kind 2, content in any earlier sibling layout box under the same block makes
				// the result 9.
				Edge t1 = (LayoutBox4)t.getParent().getAncestor(2);
				if (!t1.isFirst() && hasNonEmptyBetween((LayoutBox4)((BlockBox2)t1.getParent()).firstChild, t1)) return 9;
			}
			if (!t.isEmpty() || hasNonEmptyBetween(t.getParent().firstChild, t)) return 0;
		}
		return 1;
	}

	/**
	 * Checks from t up to but not including t1. If t1 never follows t, the whole rest of the chain
	 * is checked.
	 */
	public static boolean hasNonEmptyBetween(Edge t, Edge t1) {
		while (t != null && t != t1) {
			if (!t.isEmpty()) return true; t = t.getNext();
		}
		return false;
	}
}
