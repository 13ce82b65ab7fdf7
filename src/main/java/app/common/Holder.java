package app.common;

/**
 * A mutable box, so a callback can hand a value back to its caller.
 */
public final class Holder<T> {
    public T value;

    public Holder(T value) {
        this.value = value;
    }

    public Holder() {
    }
}
