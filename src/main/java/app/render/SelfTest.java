package app.render;

/** A self test that answers whether the result passed. */
public interface SelfTest<T> {
    boolean hasPassed(T result) throws Exception;
}
