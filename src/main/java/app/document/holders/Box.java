package app.document.holders;

/**
 * A value that a method hands back through its argument.
 */
public final class Box<T> {
    public T value;

    public Box() {
    }

    public Box(T value) {
        this.value = value;
    }
}
