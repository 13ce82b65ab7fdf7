package app.document.ref;

/**
 * A holder for one value that a method hands back through a parameter (an "out" argument).
 */
public final class Ref<T> {
    public T value;

    public Ref(T value) {
        this.value = value;
    }
}
