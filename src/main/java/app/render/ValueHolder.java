package app.render;

/**
 * Holds a single {@link StoredValue}.
 */
public final class ValueHolder {

    /**
     * Public and reassignable; the constructor stores the reference without checks.
     */
    public StoredValue delegate;

    public ValueHolder(StoredValue delegate) {
        this.delegate = delegate;
    }

}
