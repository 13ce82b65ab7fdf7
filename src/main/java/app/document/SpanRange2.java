/*
 * Pairs a FloatBox owner with a count. minValue starts at Integer.MIN_VALUE and is not set by the
 * constructor.
 */
package app.document;

public final class SpanRange2 {
    public FloatBox owner;
    public int count;
    public int minValue = Integer.MIN_VALUE;

    public SpanRange2(FloatBox owner, int count) {
        this.owner = owner;
        this.count = count;
    }
}
