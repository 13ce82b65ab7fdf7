package app.render;

/** A failed operation of the crypto module; a failed self test names the algorithm it tested. */
public class OperationError extends RuntimeException {
    public final AlgorithmId algorithm;

    public OperationError(String message) {
        this(message, null);
    }

    public OperationError(String message, AlgorithmId algorithm) {
        super(algorithm == null ? message : message + ": " + algorithm.name);
        this.algorithm = algorithm;
    }
}
