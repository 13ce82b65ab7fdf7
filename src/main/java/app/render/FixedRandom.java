package app.render;

import java.security.SecureRandom;

/**
 * A random source that hands out fixed bytes, in order, so a self test can repeat a known
 * answer. Asking for more bytes than it holds is an error.
 */
public final class FixedRandom extends SecureRandom {
    private final byte[] data;
    private int position;

    /** The bytes are given as hex digits. */
    public FixedRandom(String hex) {
        this.data = HexCodec.decode(hex);
    }

    @Override
    public synchronized void nextBytes(byte[] bytes) {
        if (position + bytes.length > data.length) {
            throw new IllegalStateException("fixed random source exhausted");
        }
        System.arraycopy(data, position, bytes, 0, bytes.length);
        position += bytes.length;
    }

    @Override
    public byte[] generateSeed(int count) {
        byte[] seed = new byte[count];
        nextBytes(seed);
        return seed;
    }

    public boolean isExhausted() {
        return position == data.length;
    }
}
