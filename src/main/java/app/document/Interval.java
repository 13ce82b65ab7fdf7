package app.document;

/** A span of positions from start up to end; it is empty when end is not past start. */
public final class Interval {
    public static final Interval EMPTY = new Interval(0, 0);

    public final int start;
    public final int end;

    public Interval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The span a block covers, from its offset to its end. */
    public static Interval of(BlockBox2 block) {
        return new Interval(block.getStart(), block.getEnd());
    }

    public boolean isEmpty() {
        return end <= start;
    }
}
