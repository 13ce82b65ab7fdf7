/*
 * Plain holder pairing an integer count with a double ratio.
 */
package app.document;

public final class ValuePair2 {
    public int count;
    public double ratio;
}
