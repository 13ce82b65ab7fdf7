package app.document;

/** An integer value read from a record. */
public final class IntValue extends Value {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
