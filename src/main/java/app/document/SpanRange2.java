package app.document;

/**
 * Pairs an owner with a count. minValue holds Integer.MIN_VALUE until set.
 */
public final class SpanRange2 {
    public Clearing owner;
    public int count;
    public int minValue = Integer.MIN_VALUE;

    public SpanRange2(Clearing owner, int count) {
        this.owner = owner;
        this.count = count;
    }
}
