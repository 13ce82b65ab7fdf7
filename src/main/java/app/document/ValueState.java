/*
 * Holds a number with two flags. of() makes an exact value, while setValue() clears both flags.
 * isDefined() is therefore true after of(2.5) but false after setValue(3.0). copy() relies on
 * Object.clone, which Cloneable permits.
 */
package app.document;

public final class ValueState implements Cloneable {
    public double value;
    public boolean exact;
    public boolean pending;

    public static ValueState of(double v) {
        ValueState state = new ValueState();
        state.value = v;
        state.exact = true;
        state.pending = false;
        return state;
    } // end method

    public ValueState copy() {
        try {
            return (ValueState)(this.clone());
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        } // end try - catch
    } // end method

    /**
     * Both flags are cleared, so the value no longer counts as defined.
     */
    public void setValue(double v) {
        value = v;
        pending = false;
        exact = false;
    } // function

    public boolean isDefined() {
        return (exact || pending);
    } // function
}
