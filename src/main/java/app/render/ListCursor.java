package app.render;

import java.util.AbstractList;
import java.util.List;

/** A window on a list: the elements from index on, at most limit of them. */
public final class ListCursor<T> extends AbstractList<T> {
    public final List<T> list;
    public int index;
    public int count;

    public ListCursor(List<T> list) {
        this.list = list;
        this.count = list.size();
    }

    /** Moves the start on by n elements, keeping the end. */
    public void skip(int n) {
        int step = Math.min(Math.max(n, 0), count);
        index += step;
        count -= step;
    }

    /** Keeps at most n elements from the start. */
    public void limit(int n) {
        count = Math.min(count, Math.max(n, 0));
    }

    @Override
    public T get(int i) {
        if (i < 0 || i >= count) {
            throw new IndexOutOfBoundsException("index");
        }
        return list.get(index + i);
    }

    @Override
    public int size() {
        return count;
    }
}
