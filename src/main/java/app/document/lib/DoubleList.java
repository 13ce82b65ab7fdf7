package app.document.lib;

/**
 * A growable list of double values. items holds them in its first count slots, so callers may
 * sort or scan that range directly.
 */
public final class DoubleList {
    public double[] items;
    public int count;

    public DoubleList() {
        this(4);
    }

    public DoubleList(int capacity) {
        this.items = new double[Math.max(capacity, 0)];
    }

    public void add(double value) {
        if (this.count == this.items.length) {
            double[] grown = new double[Math.max(4, this.items.length * 2)];
            System.arraycopy(this.items, 0, grown, 0, this.count);
            this.items = grown;
        }
        this.items[this.count++] = value;
    }

    public double get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + this.count);
        }
        return this.items[index];
    }

    /** The values, a new array of count slots. */
    public double[] toArray() {
        return java.util.Arrays.copyOf(this.items, this.count);
    }
}
