package app.render;

/**
 * Names an algorithm; two ids with the same name are equal.
 */
public class AlgorithmId {
    public final String name;

    public AlgorithmId(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlgorithmId && ((AlgorithmId) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
