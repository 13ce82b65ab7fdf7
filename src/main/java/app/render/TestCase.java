package app.render;

/** A known-answer check of a self test; evaluate throws TestFailedException when the answer is wrong. */
public interface TestCase<T> {
    void evaluate(T result) throws Exception;
}
