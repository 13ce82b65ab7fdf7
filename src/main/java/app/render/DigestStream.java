package app.render;

/**
 * An output stream whose bytes go into a digest.
 */
public final class DigestStream extends WrappingOutputStream {
    public final HashFunction digest;

    public DigestStream(HashFunction digest) {
        this.digest = digest;
    }

    @Override
    public void write(int b) {
        digest.update((byte) b);
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }
}
