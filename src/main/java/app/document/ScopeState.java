/*
 * Holds current, pending and previous untyped values for the ComputedStyle2 given at construction.
 */
package app.document;

public final class ScopeState {
    public Object current;
    public Object pending;
    public Object previous;
    public ComputedStyle2 owner;

    public ScopeState(ComputedStyle2 owner) {
        this.owner = owner;
    }
}
