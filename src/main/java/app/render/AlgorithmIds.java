package app.render;

/** Ids of the algorithms whose self tests the crypto module reports. */
public final class AlgorithmIds {
    public static final Digests digests = new Digests();

    private AlgorithmIds() {
    }

    /** The customizable SHAKE digests (MacWithPadding): small is the 128-bit strength, large the 256-bit one. */
    public static final class Digests {
        public final AlgorithmId small = new AlgorithmId("cSHAKE128");
        public final AlgorithmId large = new AlgorithmId("cSHAKE256");
    }
}
