package app.render;

/**
 * An algorithm that self tests are tagged with.
 */
public final class Algorithm extends AlgorithmId {
    public Algorithm(String name) {
        super(name);
    }
}
