package app.render;

import java.util.Arrays;
import java.util.EmptyStackException;

/** A last-in first-out stack of int values; size is the number held. */
public final class IntStack {
    private int[] items = new int[8];
    public int size;

    public void push(int value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    /** Removes and returns the top; an empty stack throws EmptyStackException. */
    public int pop() {
        if (size == 0) {
            throw new EmptyStackException();
        }
        return items[--size];
    }

    /** The top without removing it; an empty stack throws EmptyStackException. */
    public int peek() {
        if (size == 0) {
            throw new EmptyStackException();
        }
        return items[size - 1];
    }

    public void clear() {
        size = 0;
    }
}
