package app.render;

import java.util.Arrays;

/**
 * A set of int values kept by open addressing. keys and states have slotCount slots; a slot whose
 * state is negative is free, and its key means nothing.
 */
public final class IntSet {
    public int[] keys;
    public int[] states;
    public int slotCount;
    private int count;

    public IntSet() {
        this(8);
    }

    private IntSet(int capacity) {
        int slots = 8;
        while (slots < capacity * 2) {
            slots <<= 1;
        }
        slotCount = slots;
        keys = new int[slots];
        states = new int[slots];
        Arrays.fill(states, -1);
    }

    public IntSet(int[] values) {
        this(values.length);
        for (int value : values) {
            add(value);
        }
    }

    private int slotOf(int value) {
        int mask = slotCount - 1;
        int slot = (value * 0x9E3779B9 >>> 16) & mask;
        while (states[slot] >= 0 && keys[slot] != value) {
            slot = (slot + 1) & mask;
        }
        return slot;
    }

    /** Adds the value; false when it was already there. */
    public boolean add(int value) {
        int slot = slotOf(value);
        if (states[slot] >= 0) {
            return false;
        }
        keys[slot] = value;
        states[slot] = 0;
        if (++count * 2 > slotCount) {
            grow();
        }
        return true;
    }

    public boolean contains(int value) {
        return states[slotOf(value)] >= 0;
    }

    private void grow() {
        int[] oldKeys = keys;
        int[] oldStates = states;
        slotCount <<= 1;
        keys = new int[slotCount];
        states = new int[slotCount];
        Arrays.fill(states, -1);
        count = 0;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldStates[i] >= 0) {
                add(oldKeys[i]);
            }
        }
    }
}
