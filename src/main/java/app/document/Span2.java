/*
 * Holds a start and end integer pair with no behaviour.
 */
package app.document;

public final class Span2 {
    public int start;
    public int end;
}
