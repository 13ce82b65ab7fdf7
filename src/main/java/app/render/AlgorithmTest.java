package app.render;

/**
 * A self test tagged with the algorithm it checks. run throws TestFailedException when the
 * algorithm gives a wrong answer.
 */
public abstract class AlgorithmTest {
    public final AlgorithmId algorithm;

    protected AlgorithmTest(AlgorithmId algorithm) {
        this.algorithm = algorithm;
    }

    public abstract void run();
}
