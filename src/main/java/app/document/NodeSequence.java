package app.document;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * An ordered sequence of items held by a layout node. AbstractLayoutNode keeps its build contexts in
 * one (copied, rewound and read with next()); XmlUtil.findNextNode asks the sequence that owns an edge
 * for the edge that follows it. It is a ViewNode because edges name it as their owner.
 */
public class NodeSequence extends ViewNode {
    private final ArrayList<Object> items;

    /** Index of the item next() returns. */
    private int cursor;

    private boolean active;

    public NodeSequence() {
        items = new ArrayList<>();
    }

    /** A copy of the other sequence's items, its cursor at the start. */
    public NodeSequence(NodeSequence other) {
        items = new ArrayList<>(other.items);
    }

    /** Appends an item at the end of the sequence. */
    public void add(Object item) {
        items.add(item);
    }

    /** Moves the cursor back to the first item. */
    public void rewind() {
        cursor = 0;
    }

    /** Returns the item at the cursor and moves past it. */
    public Object next() {
        if (cursor >= items.size()) {
            throw new NoSuchElementException();
        }
        return items.get(cursor++);
    }

    /** Returns the edge that follows the given one in this sequence, or null at the end or when it is not held here. */
    public Edge nextAfter(Edge edge) {
        int index = items.indexOf(edge);
        if (index < 0 || index + 1 >= items.size()) {
            return null;
        }
        return (Edge) items.get(index + 1);
    }

    /** A sequence has no layout of its own to wait for. */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setActive(boolean flag) {
        this.active = flag;
    }
}
