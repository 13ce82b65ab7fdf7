/*
 * Tree nodes hung under a DocumentContext root, each tied to a FieldState host. insert runs the
 * root's node rules over the host state, then links the new node before or after an anchor in the
 * parent's doubly linked child list. Unless a rule closed the node, insert also makes it the
 * host's dependency tree and rebuilds the host. addFlags and setArea push status bits up through
 * ancestor nodes, with needsFlush bounding how far flags climb. createHandle builds a RangeRemover
 * layout once and returns a handle whose dispose applies the join and drops it.
 */
package app.document;

import app.render.RecordContext;
import java.util.ArrayList;
import java.util.Iterator;

public final class SlotNode extends SlotParent implements RecordContext {
    /**
     * Marker placed in owner by appendChild.
     */
    public static Object SENTINEL = new Object();
    public FieldState host;
    public Object owner;
    public boolean horizontal;
    public boolean dirty;
    public boolean flagged;
    public boolean locked;
    public boolean pinned;
    public int index;
    public boolean inline;
    public boolean closed;
    public boolean detached;
    public int phase;
    /**
     * Status bits from addFlags; bits 1, 2, 4, 8 and 16 take part in propagation, and any nonzero
     * value makes needsFlush true.
     */
    public int flags;
    /**
     * Area bits from setArea: 2 for area 0, 1 for area 1; ancestors always get 2.
     */
    public int state;
    public int depth;
    /**
     * Last child handed to appendChild, also exposed as the TreeNode next link.
     */
    public SlotNode next;
    /**
     * Layout built lazily by createHandle and cleared by release or dispose.
     */
    public RangeRemover layout;
    /** The next child of the parent (insert links it so). */
    public SlotNode leftSibling;
    /** The child before this one. */
    public SlotNode rightSibling;

    public SlotNode(FieldState host, boolean horizontal, StepResult result) {
        flags = 0;
        state = 0;
        this.host = host;
        this.horizontal = horizontal;
        inline = result.inline;
        // Rule code 0 or 1 becomes the phase, 2 marks the node closed; other codes throw.
        switch (result.code) {
            case 0:
                phase = 0;
                break;
            case 1:
                phase = 1;
                break;
            case 2:
                closed = true;
                break;
            default:
                throw new IllegalArgumentException();
        }

    }

    public static boolean hasParent(SlotParent node) {
        return node.parent != null;
    }

    /**
     * Climbs parent links to the topmost node, which must be a DocumentContext or the cast fails.
     */
    public static DocumentContext rootOf(SlotParent node) {
        SlotParent current = node;

        while (hasParent(current)) {
            current = current.parent;
        }

        return (DocumentContext) current;
    }

    /**
     * With an anchor, atEnd places the node after it and false places it before; without one the
     * node goes after the last child or before the first.
     */
    public static SlotNode insert(FieldState state, boolean horizontal, SlotParent parent, SlotNode anchor, boolean atEnd) {
        DocumentContext root = rootOf(parent);
        boolean nested;
        if (parent.parent != null) {
            nested = true;
        } else {
            nested = false;
        }

        StepResult result;
        // Each rule sees the state left by the previous one; a code 1 or 2 result stops the chain,
        // and any code other than 0, 1 or 2 throws.
        if (!root.nodeRules.isEmpty()) {
            Iterator<NodeRule> rules = root.nodeRules.rules.iterator();
            FieldState current = state;
            result = null;

            while (rules.hasNext()) {
                result = rules.next().apply(current, nested);
                int code = result.code;
                if (code != 0) {
                    if (code != 1 && code != 2) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                current = result.state;
            }
        } else {
            result = null;
        }

        // The last rule result's state replaces the caller's; with no rules the state is unchanged
        // and StepResult.EMPTY is used.
        if (result != null) {
            state = result.state;
        } else {
            result = StepResult.EMPTY;
        }

        // A read-only state creates and links nothing and returns null.
        if (state.isReadOnly()) {
            return null;
        } else {
            SlotNode node = new SlotNode(state, horizontal, result);
            if (anchor == null) {
                if (atEnd) {
                    anchor = parent.lastChild;
                } else {
                    anchor = parent.firstChild;
                }
            }

            if (anchor == null) {
                parent.firstChild = node;
                parent.lastChild = node;
            } else {
                // Example: children A then B, atEnd with no anchor picks B; B.leftSibling is null,
                // so parent.lastChild becomes the node, then node.rightSibling = B and
                // B.leftSibling = node.
                anchor.insertSide(atEnd, node);
                SlotNode neighbour;
                if (atEnd) {
                    neighbour = anchor.leftSibling;
                } else {
                    neighbour = anchor.rightSibling;
                }

                if (atEnd) {
                    node.leftSibling = neighbour;
                } else {
                    node.rightSibling = neighbour;
                }

                node.setSibling(!atEnd, anchor);
                if (atEnd) {
                    anchor.leftSibling = node;
                } else {
                    anchor.rightSibling = node;
                }
            }

            node.parent = parent;
            node.addFlags(result.flagBits);
            // Closed nodes stay linked but never become the host's dependency tree.
            if (!node.closed) {
                FieldState nodeHost = node.host;
                nodeHost.dependencyTree = node;
                nodeHost.rebuild();
            }

            return node;
        }
    }

    @Override
    public final void dispose() {
        if (this.layout != null) {
            this.layout = null;
        }

    }

    /**
     * Example: bits 6 on a node under another SlotNode set 6 here, then become 3 (4 cleared, 1
     * added) and are OR-ed into topAncestor; bit 2 survives there only if that node already had
     * bit 2 or no flags.
     */
    public final void addFlags(int bits) {
        this.flags |= bits;
        if ((bits & 4) != 0 && this.hasParentNode()) {
            this.flags |= bits & 2;
            bits = bits ^ 4 | 1;
            SlotNode top = this.topAncestor();

            boolean keepSecondBit;
            if ((bits & 2) != 0 && ((top.flags & 2) == 2 || top.flags == 0)) {
                keepSecondBit = true;
            } else {
                keepSecondBit = false;
            }

            top.flags |= bits;
            if (!keepSecondBit) {
                top.flags &= -3;
            }

            // With bit 8, bits 1, 8 and 16 are also OR-ed into each consecutive ancestor from the
            // parent up that needs flushing, all collected first and then updated.
            if ((bits & 8) != 0) {
                bits &= 25;
                if (bits != 0) {
                    ArrayList<SlotNode> ancestors = new ArrayList<>();

                    for (SlotNode ancestor = this.getParentNode(); ancestor != null && ancestor.needsFlush(); ancestor = ancestor.getParentNode()) {
                        ancestors.add(ancestor);
                        ancestors.size();
                    }

                    Iterator<SlotNode> iterator = ancestors.iterator();

                    while (iterator.hasNext()) {
                        SlotNode ancestor = iterator.next();
                        ancestor.flags |= bits;
                    }
                }
            }
        }

    }

    public final boolean isVisibleNow() {
        return this.dirty && this.host.hasFieldPrefix() && !rootOf(this.parent).finalized;
    }

    public final void appendChild(SlotNode child) {
        // Only the most recent child stays in next; a pinned parent marks the child detached, and
        // a dirty child makes this node dirty.
        child.owner = SENTINEL;
        if (this.pinned) {
            child.detached = true;
        }

        this.propagateDirty(child);
        this.next = child;
    }

    public final boolean needsFlush() {
        // Any flag forces a flush; with none, a format whose formatFlags are 0 never flushes,
        // otherwise inline or not-currently-visible nodes do.
        if (this.flags != 0) {
            return true;
        } else if (FileOpener.formatFlags(this.host.getFormatId()) == 0) {
            return false;
        } else {
            return this.inline || !this.isVisibleNow();
        }
    }

    public final SlotNode getParentNode() {
        // A parent with no parent of its own is the DocumentContext root, so top-level nodes
        // report no parent node.
        return this.hasParentNode() ? (SlotNode) this.parent : null;
    }

    public final boolean hasParentNode() {
        return this.parent != null && hasParent(this.parent);
    }

    public final void release() {
        if (this.layout != null) {
            // The join is applied before the layout is dropped; a later createHandle then builds a
            // fresh layout.
            this.layout.applyJoin(FileOpener.resolveJoin(this.host));
        }

        if (this.layout != null) {
            this.layout = null;
        }

    }

    public final void detachAll() {
        SlotNode node;
        // Clears and rebuilds each ancestor host, nearest first, up to the top-level node.
        for (node = this; node.hasParentNode(); node = node.getParentNode()) {
            FieldState parentHost = node.getParentNode().host;
            parentHost.layoutCache = null;
            parentHost.rebuild();
        }

    }

    public final DocumentContext getRoot() {
        return rootOf(this.parent);
    }

    public final void setArea(int area) {
        switch (area) {
            case 0:
                this.state |= 2;
                break;
            case 1:
                this.state |= 1;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: area");
        }

        // Every ancestor gets bit 2 whatever the area.
        for (SlotNode ancestor = this.getParentNode(); ancestor != null; ancestor = ancestor.getParentNode()) {
            ancestor.state |= 2;
        }

    }

    public final void propagateDirty(SlotNode child) {
        if (child.dirty) {
            this.dirty = true;
        }

    }

    public final RecordContext createHandle() {
        // Built from the host's range 1 and run once, then reused until release or dispose clears
        // it.
        if (this.layout == null) {
            FieldState fieldHost = this.host;
            RangeRemover remover = new RangeRemover(fieldHost.getRangeOf(1), FileOpener.layoutOptions(fieldHost), false);
            this.layout = remover;
            this.layout.run2();
        }

        return new SlotNode.NodeDisposer(this);
    }

    public final SlotNode topAncestor() {
        SlotNode node;
        // Climbs while the parent node needs flushing and returns the highest such node, or this
        // node if its parent does not.
        for (node = this; node.getParentNode() != null && node.getParentNode().needsFlush(); node = node.getParentNode()) {
        }

        return node;
    }

    public static final class NodeReleaser implements Action {
        public FieldState host;

        @Override
        public final void perform() {
            // Drops the host's layout cache; the host is not rebuilt here.
            this.host.layoutCache = null;
        }

        public NodeReleaser(FieldState host) {
            this.host = host;
        }
    }

    public static final class NodeDisposer implements RecordContext {
        public SlotNode node;

        public NodeDisposer(SlotNode node) {
            this.node = node;
        }

        @Override
        public final void dispose() {
            // Disposing the handle releases the node's layout, applying its join first.
            this.node.release();
        }
    }

    /**
     * Before this node is linked next to the new node (after it when after is set): the neighbour
     * on that side, or the parent's first or last child link, points at the new node.
     */
    public final void insertSide(boolean after, SlotNode node) {
        SlotNode neighbour = after ? this.leftSibling : this.rightSibling;
        if (neighbour != null) {
            if (after) {
                neighbour.rightSibling = node;
            } else {
                neighbour.leftSibling = node;
            }
        } else if (after) {
            this.parent.lastChild = node;
        } else {
            this.parent.firstChild = node;
        }
    }

    /** Sets the next sibling (next) or the one before. */
    public final void setSibling(boolean next, SlotNode node) {
        if (next) {
            this.leftSibling = node;
        } else {
            this.rightSibling = node;
        }
    }

    @Override
    public void setNext(TreeNode node) {
        this.next = (SlotNode) node;
    }

    @Override
    public TreeNode getNext() {
        return this.next;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int i) {
        this.index = i;
    }

    @Override
    public int getLevel() {
        return this.depth;
    }

    @Override
    public void setLevel(int i) {
        this.depth = i;
    }
}
