package app.render;

/** A block cipher by its javax.crypto name ("AES") and its block size in bytes. */
public final class SuiteType {
    public final String algorithm;
    public final int blockSize;

    public SuiteType(String algorithm, int blockSize) {
        this.algorithm = algorithm;
        this.blockSize = blockSize;
    }
}
