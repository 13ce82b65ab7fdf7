package app.render;

/**
 * A self test that compares an algorithm's output with a known answer. A test over fixed
 * data overrides runTest; a test of a freshly built object overrides verifyAgreement, which
 * gets that object.
 */
public abstract class KnownAnswerTest extends AlgorithmTest {
    protected KnownAnswerTest() {
        super(null);
    }

    protected KnownAnswerTest(Algorithm algorithm) {
        super(algorithm);
    }

    @Override
    public final void run() {
        runTest();
    }

    /** Runs the check on the test's own data. */
    public void runTest() {
        throw new UnsupportedOperationException(getClass().getName() + " needs the object to check");
    }

    /** Checks the given object against the known answer. */
    public void verifyAgreement(Object state) {
        throw new UnsupportedOperationException(getClass().getName() + " checks no built object");
    }
}
