package app.render;

/** Thrown on every use of the crypto module once one of its self tests has failed. */
public class InitException extends RuntimeException {
    public InitException(RuntimeException failure) {
        super("Module in error state: " + (failure == null ? null : failure.getMessage()), failure);
    }
}
