package app.document;

/**
 * Copies the content of a field entry (a table of contents entry's heading text, its number
 * prefix) into the entry being written. Each inline node of the range is copied, passed through
 * the entry's combiners in order (a combiner may replace the copy, or drop it by answering null)
 * and inserted after the last inserted node, starting right after the anchor; so the content
 * keeps its order whether the anchor is a placeholder run or a HYPERLINK field's separator.
 * Containers of the range (paragraphs, inline groups) are walked, not copied, so content taken
 * from several paragraphs lands in the one entry paragraph.
 */
public final class EntryBuilder {
    private EntryBuilder() {
    }

    /** Copies the entry's prefix (its outline number) to after anchor; answers the last node inserted. */
    public static Node2 appendPrefix(Event prefix, Node2 anchor, FieldContext combiners) {
        return copyRange(prefix, anchor, combiners, null, null);
    }

    /**
     * Copies the entry's content to after anchor. A field whose start the filter does not accept is
     * left out whole; every listener of the chain that hears field pairs is told of each copied
     * node with its source, and of the inserted range once all is in place. The mode is the
     * caller's entry kind (6 for both tables); it changes nothing in the copy.
     */
    public static Node2 appendContent(Event content, Node2 anchor, FieldContext combiners, ItemChain listeners,
            FieldCharFilter filter, int mode) {
        return copyRange(content, anchor, combiners, listeners, filter);
    }

    private static Node2 copyRange(Event range, Node2 anchor, FieldContext combiners, ItemChain listeners,
            FieldCharFilter filter) {
        if (range == null || range.isEmpty() || anchor == null || anchor.getParentNode() == null) {
            return null;
        }
        Node2 last = anchor;
        Node2 firstInserted = null;
        int skipDepth = 0;
        NodeIterator3 walker = new NodeIterator3(range);
        while (walker.moveNext(true, true)) {
            Node2 node = walker.current();
            if (node == null || node.isContainer()) {
                continue;
            }
            if (skipDepth > 0) {
                if (node instanceof FieldNode) {
                    skipDepth++;
                } else if (node instanceof ControlWord2) {
                    skipDepth--;
                }
                continue;
            }
            if (filter != null && node instanceof FieldNode && !filter.accept((FieldChar) node)) {
                skipDepth = 1;
                continue;
            }
            Node2 copy = node.cloneNode(true, null);
            if (combiners != null) {
                for (Combiner combiner : combiners.nodes) {
                    if (copy == null) {
                        break;
                    }
                    copy = combiner.combine(node, copy, true, null);
                }
            }
            if (copy == null) {
                continue;
            }
            last.getParentNode().insertAfter(copy, last);
            last = copy;
            if (firstInserted == null) {
                firstInserted = copy;
            }
            if (listeners != null) {
                for (Object item : listeners.items) {
                    if (item instanceof PairListener) {
                        ((PairListener) item).collectPair(node, copy);
                    }
                }
            }
        }
        if (firstInserted != null && listeners != null) {
            Event added = new Event(firstInserted, true, last, true);
            for (Object item : listeners.items) {
                if (item instanceof PairListener) {
                    ((PairListener) item).flushPending(added, Event.EMPTY);
                }
            }
        }
        return firstInserted == null ? null : last;
    }
}
