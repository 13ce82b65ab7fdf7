/*
 * Half-open integer range: (2, 5) contains 2, 3 and 4 and has length 3.
 */
package app.document;

public class IntRange2 {
    public final boolean contains(int integer) {
        return integer >= start && integer < end;
    }

    public final int length() { return end - start; }

    public int start;
    public int end;
    public IntRange2(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
