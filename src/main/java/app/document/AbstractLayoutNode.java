package app.document;

/**
 * Root node of a layout tree that builds inline models from its stories and drains queued matches.
 */
public abstract class AbstractLayoutNode extends ContainerNode {
    /**
     * Starts at -1 so the first layout pass counts as 0. It is never reset here, so the 100000 cap
     * spans all calls.
     */
    public int loopCounter = -1;

    public NodeSequence childList;

    public PendingQueue pending;

    public NodeOwner owner;

    /**
     * Creates a node for the given owner.
     */
    public AbstractLayoutNode(NodeOwner owner) {
        this.owner = owner;
    }

    /**
     * Gets type.
     */
    @Override
    public final int getType() {
        return 1;
    }

    /**
     * Returns the story kind used to create story nodes.
     */
    public abstract int getKind();

    @Override
    public final void requireSupport() {
    }

    /**
     * Returns the owner.
     */
    @Override
    public final NodeOwner getOwner() {
        return owner;
    }

    /**
     * Not supported: this node has no parent.
     */
    @Override
    public final void setParentNode(LayoutNode3 parent) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns this node.
     */
    @Override
    public final AbstractLayoutNode self() {
        return this;
    }

    /**
     * Resets the marks of all inline items below the given node.
     */
    public static void resetMarks(LayoutNode3 node) {
        // Only type 32 inline nodes hold items, and their marks become -1. Other containers are
        // walked recursively and other leaves are untouched.
        if (node.getType() == 32) {
            for(InlineItem item = ((InlineNode)node).firstItem; item != null; item = (InlineItem)item.next) {
                item.mark = -1;
            }
        } else if (node instanceof ContainerNode) {
            for(LayoutNode3 child = ((ContainerNode)node).firstChild; child != null; child = child.next) {
                resetMarks(child);
            }
        }

    }

    public boolean allowsChildren() {
        return true;
    }

    public boolean isSpecialKind() {
        return false;
    }

    /**
     * Returns the child list, creating it on first use.
     */
    public final NodeSequence getChildList() {
        if (childList == null) {
            childList = new NodeSequence();
        }

        return childList;
    }

    /**
     * Appends a new story node and builds an inline model inside it.
     */
    public final InlineNode buildSubtree(BuildContext context) {
        context.prepare();
        StoryNode storyNode = StoryNode.createForStoryType(this.getKind());
        // The new story node goes after the current last child.
        insertNode(lastChild, null, storyNode);
        InlineNode model = new InlineNode();
        storyNode.insertNode(null, null, model);
        model.apply(context.options);
        return model;
    }

    /**
     * Builds an inline model in a new story node, or in the last one if there are children.
     */
    public InlineNode buildNode(BuildContext context) {
        context.prepare();
        InlineNode model = new InlineNode();
        StoryNode storyNode;
        if (firstChild == null) {
            storyNode = StoryNode.createForStoryType(this.getKind());
            insertNode(null, null, storyNode);
            storyNode.insertNode(null, null, model);
        } else {
            this.getChildList();
            NodeSequence list = getChildList();
            // Context settings are applied to the first entry of a copy of the child list when
            // that entry is a context. The model is then appended to the last story node.
            NodeSequence queue = new NodeSequence(list);
            queue.rewind();
            Object first = queue.next();
            if (first instanceof BuildContext) {
                ((BuildContext)first).applyFrom(context);
            }
            storyNode = (StoryNode)lastChild;
            storyNode.insertNode(storyNode.lastChild, null, model);
        }

        model.apply(context.options);
        // Auxiliary props apply only in subclasses that make hasAuxProps return true.
        if (this.hasAuxProps()) {
            storyNode.apply((StyleProps)context.auxStyle);
            apply((NodeProps)context.auxProps);
        }

        return model;
    }

    /**
     * Checks whether auxiliary properties are applied.
     */
    public boolean hasAuxProps() {
        return false;
    }

    /**
     * Checks whether there are pending entries.
     */
    public final boolean hasPending() {
        return pending != null && pending.entries.size() > 0;
    }

    /**
     * Queues data together with its matcher.
     */
    @Override
    public final void enqueue(Object data, QueuedMatch matcher) {
        if (pending == null) {
            pending = new PendingQueue();
        }

        int stackIndex = matcher.stackIndex;
        // Entries are kept in arrival order and processed first in, first out.
        this.pending.entries.addLast(new Object[]{data, matcher});
    }

    /**
     * Processes pending entries and lays out edges until nothing is pending.
     */
    public final boolean drainQueue(Edge limitLeaf) {
        try {
            // endPhase runs in finally, so the phase also ends when an exception is thrown.
            this.beginPhase(2);

            do {
                if (this.hasPending()) {
                    PendingQueue queue = this.pending;
                    Object[] result = new Object[2];

                    while(queue.entries.size() > 0) {
                        // Only the matcher is used; the data element is carried along unread.
                        System.arraycopy(queue.entries.removeFirst(), 0, result, 0, 2);
                        QueuedMatch matcher = (QueuedMatch)result[1];
                        matcher.target.process(matcher);
                    }
                }

                // Layout runs again on each pass until a pass runs out of edges. The counter
                // throws an IllegalStateException after 100000 passes.
                if (!this.done) {
                    ++this.loopCounter;
                    if (this.loopCounter > 100000) {
                        throw new IllegalStateException("Infinite loop detected.");
                    }

                    PageLayoutEngine engine = new PageLayoutEngine();
                    Edge leaf = this.nextEdge();
                    boolean awaitCall = false;

                    int restarts = 0;
                    while (leaf != null && !awaitCall) {
                        // Stops after adding the leaf just before limitLeaf. An incomplete leaf
                        // restarts from nextEdge(), clears that stop and counts toward a separate
                        // 100000 cap.
                        awaitCall = limitLeaf != null && leaf.next == limitLeaf;

                        engine.add(leaf);
                        if (!leaf.isComplete()) {
                            ++restarts;
                            if (restarts > 100000) {
                                throw new IllegalStateException("Infinite loop detected.");
                            }

                            leaf = this.nextEdge();
                            awaitCall = false;
                            continue;
                        }
                        leaf = leaf.next;
                    }

                    // done is set only when edges ran out. Stopping at limitLeaf leaves it false,
                    // so a later call continues layout.
                    if (leaf == null) {
                        this.done = true;
                    }
                }
            } while(this.hasPending());

            this.hasPending();
            return this.hasPending();
        } finally {
            this.endPhase();
        }
    }
}
