/*
 * Holds a public counter starting at zero and a limit that defaults to positive infinity.
 */
package app.document;

public final class Measure2 {
    public int count;
    public float limit = Float.POSITIVE_INFINITY;
}
