package doc.render.math.common;

import java.util.Arrays;

/**
 * An IntSequence kept in a growing int array.
 */
public final class SequenceList<T> implements IntSequence {
    private int[] items = new int[4];
    private int count;

    @Override
    public void add(int value) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    @Override
    public void reverse() {
        for (int i = 0, j = count - 1; i < j; i++, j--) {
            int t = items[i];
            items[i] = items[j];
            items[j] = t;
        }
    }

    @Override
    public int[] toArray() {
        return Arrays.copyOf(items, count);
    }
}
