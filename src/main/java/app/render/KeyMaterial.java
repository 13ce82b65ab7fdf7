package app.render;

/** The bytes of a secret key and the cipher they are a key of. */
public final class KeyMaterial {
    public final SuiteType suite;
    public final byte[] key;

    public KeyMaterial(SuiteType suite, byte[] key) {
        this.suite = suite;
        this.key = key.clone();
    }
}
