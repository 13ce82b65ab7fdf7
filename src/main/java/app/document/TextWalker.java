package app.document;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A cursor over the text of a range of nodes (RevisionTextBuilder walks target text in step with a
 * SpanCursor over the source). It visits the range's nodes in document order, going into
 * paragraphs and other containers but not into tables (a table is a stop of its own, and its
 * cells are walked by walkers of their own). In a text run (node type 21) it stops at each
 * character; after a paragraph's content it stops once more on the paragraph's mark.
 *
 * Hooks, in the order they fire: onNodeChanged when the cursor reaches a node; for a character,
 * onStartChar on the first of a run, then onChar (onAlternateChar while pendingFlag is set), then
 * onEndChar on the last of a run; onFlush when a text run is left; onSegmentEnd and shift when a
 * paragraph mark is left.
 */
public abstract class TextWalker {

    /** A position in the walk: a node, or the mark at the end of a paragraph. */
    private static final class Entry {
        final Node2 node;
        final boolean mark;

        Entry(Node2 node, boolean mark) {
            this.node = node;
            this.mark = mark;
        }
    }

    /** The node the cursor stands on. */
    public Node2 current;

    /** The character index in the current text run. */
    public int index;

    /** The paragraph the walk started in, then the paragraph being walked. */
    public Paragraph paragraph;

    /** The paragraph of the current position, and the one before it. */
    public Paragraph primary;
    public Paragraph secondary;

    /** The last table the cursor stood on. */
    public Pass2 left;

    /** While set, characters go to onAlternateChar instead of onChar. */
    public boolean pendingFlag;

    private final Iterator<Node2> nodes;
    private final ArrayDeque<Entry> queued = new ArrayDeque<>();
    private final Set<Node2> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean onMark;
    private boolean ended;

    public TextWalker(Iterable<Node2> nodes, Paragraph start) {
        this.nodes = nodes.iterator();
        this.paragraph = start;
        this.primary = start;
    }

    // Hooks; a walker overrides those it needs.

    public void onNodeChanged() {
    }

    public void onStartChar(char ch) {
    }

    public void onChar(char ch) {
    }

    public void onAlternateChar(char ch) {
    }

    public void onEndChar(char ch) {
    }

    public void onFlush() {
    }

    public void onSegmentEnd() {
    }

    public void shift() {
    }

    /** Whether the walk is over (no position is left). */
    public boolean isDone() {
        return ended;
    }

    public boolean isAtEnd() {
        return ended;
    }

    /** Whether the cursor stands on a table. */
    public boolean isAtTable() {
        return !ended && current instanceof Pass2;
    }

    /** Whether the cursor stands on a paragraph's mark, where the two walks line up. */
    public boolean isAtMatch() {
        return !ended && onMark;
    }

    /** Whether the cursor stands at the end of a paragraph or of the walk. */
    public boolean atBoundary() {
        return ended || onMark;
    }

    public boolean isAtBoundary() {
        return atBoundary();
    }

    /** Moves to the next position; false when the walk is over. */
    public boolean advance() {
        return step();
    }

    /** One move: the next character of the run, else the next node or mark. */
    public boolean step() {
        if (ended) {
            return false;
        }
        if (current instanceof Text2 && !onMark) {
            String text = ((Text2) current).text;
            if (text != null && index + 1 < text.length()) {
                index++;
                character(text, index);
                return true;
            }
            onFlush();
        }
        if (onMark) {
            onSegmentEnd();
            shift();
        }
        Entry entry = nextEntry();
        if (entry == null) {
            ended = true;
            onMark = false;
            return false;
        }
        current = entry.node;
        index = 0;
        onMark = entry.mark;
        if (current instanceof Paragraph && !onMark) {
            secondary = primary;
            primary = (Paragraph) current;
            paragraph = primary;
        }
        if (current instanceof Pass2) {
            left = (Pass2) current;
        }
        onNodeChanged();
        if (current instanceof Text2 && !onMark) {
            String text = ((Text2) current).text;
            if (text != null && text.length() > 0) {
                character(text, 0);
            }
        }
        return true;
    }

    private void character(String text, int at) {
        char ch = text.charAt(at);
        if (at == 0) {
            onStartChar(ch);
        }
        if (pendingFlag) {
            onAlternateChar(ch);
        } else {
            onChar(ch);
        }
        if (at == text.length() - 1) {
            onEndChar(ch);
        }
    }

    /** The next position: queued content first, then the range's next node not yet seen. */
    private Entry nextEntry() {
        Entry entry = queued.pollFirst();
        while (entry == null) {
            if (!nodes.hasNext()) {
                return null;
            }
            Node2 node = nodes.next();
            if (node != null && !seen.contains(node)) {
                entry = new Entry(node, false);
            }
        }
        if (!entry.mark) {
            seen.add(entry.node);
            expand(entry.node);
        }
        return entry;
    }

    /** Queues a container's children (and a paragraph's mark after them); tables are not entered. */
    private void expand(Node2 node) {
        if (!(node instanceof Container) || node instanceof Pass2) {
            return;
        }
        ArrayDeque<Entry> children = new ArrayDeque<>();
        for (Node2 child = ((Container) node).firstChild; child != null; child = child.nextSibling) {
            children.addLast(new Entry(child, false));
        }
        if (node instanceof Paragraph) {
            children.addLast(new Entry(node, true));
        }
        while (!children.isEmpty()) {
            queued.addFirst(children.pollLast());
        }
    }
}
