package app.render;

/** Checks the outcome of a self test. */
public interface ResultVerifier {
    boolean verify(Object value);
}
