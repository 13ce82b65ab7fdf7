package app.render;

/** Int values held in an array of their own, of a kind (1 for plain values). */
public class IntArraySegment extends IntArrayWrapper {
    public final int kind;
    public final int[] values;

    public IntArraySegment(int kind, int[] values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public int[] getInts() {
        return values;
    }
}
