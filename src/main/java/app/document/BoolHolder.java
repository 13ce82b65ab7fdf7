package app.document;

/**
 * A boolean that a method can set for its caller.
 */
public final class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
