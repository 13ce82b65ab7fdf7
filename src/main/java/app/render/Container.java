package app.render;

import java.util.ArrayList;

/**
 * A node that holds child nodes in order. A container built on a type table (tag to value
 * kind) holds tagged entries.
 */
public abstract class Container extends Visitable {
    protected final ArrayList<Object> children = new ArrayList<>();
    /** The kinds of the entries, by tag, where the container holds tagged entries. */
    public final IdMapping typeTable;

    protected Container() {
        this(null);
    }

    protected Container(IdMapping typeTable) {
        this.typeTable = typeTable;
    }

    /** Removes every child. */
    public void clear() {
        children.clear();
    }

    public void add(Object child) {
        if (child == null) {
            throw new IllegalArgumentException("child");
        }
        children.add(child);
        if (child instanceof Visitable) {
            ((Visitable) child).parent = this;
        }
    }

    public void addAll(Iterable<?> items) {
        for (Object child : items) {
            add(child);
        }
    }

    /** Puts the child at index, moving the later children on by one. */
    public void insertChild(int index, Object child) {
        if (child == null) {
            throw new IllegalArgumentException("child");
        }
        children.add(index, child);
        if (child instanceof Visitable) {
            ((Visitable) child).parent = this;
        }
    }

    /** The position of the child, or -1 when it is not one. */
    public int indexOf(Object child) {
        return children.indexOf(child);
    }

    public void removeAt(int index) {
        children.remove(index);
    }

    public int getCount() {
        return children.size();
    }

    public Object getChild(int index) {
        return children.get(index);
    }

    @Override
    public void accept(Visitor4 visitor) {
        for (Object child : children) {
            if (child instanceof Visitable) {
                ((Visitable) child).accept(visitor);
            }
        }
    }
}
