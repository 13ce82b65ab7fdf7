package app.render;

/**
 * The type of a key: its name and the algorithm it serves, if any.
 */
public final class KeyType {
    public final String name;
    public final Enum<?> algorithm;
    public final Object mode;

    public KeyType(String name, Enum<?> algorithm, Object mode) {
        this.name = name;
        this.algorithm = algorithm;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return algorithm == null ? name : name + "(" + algorithm.name() + ")";
    }
}
