package app.render;

/**
 * The Keccak sponge over the 1600-bit Keccak-f permutation. A security strength of bitLength (128
 * or 256) gives a rate (bitWidth) of 1600 - 2 * bitLength bits and a fixed output of bitLength
 * bits. Input is absorbed a whole or partial byte at a time (bits fill each byte from its lowest
 * bit); the first squeeze pads with 10*1 and every later one continues the same output stream.
 */
public abstract class KeccakEngine implements MessageDigester {
    private static final long[] ROUND_CONSTANTS = {
        0x0000000000000001L, 0x0000000000008082L, 0x800000000000808aL, 0x8000000080008000L,
        0x000000000000808bL, 0x0000000080000001L, 0x8000000080008081L, 0x8000000000008009L,
        0x000000000000008aL, 0x0000000000000088L, 0x0000000080008009L, 0x000000008000000aL,
        0x000000008000808bL, 0x800000000000008bL, 0x8000000000008089L, 0x8000000000008003L,
        0x8000000000008002L, 0x8000000000000080L, 0x000000000000800aL, 0x800000008000000aL,
        0x8000000080008081L, 0x8000000000008080L, 0x0000000080000001L, 0x8000000080008008L
    };
    /** Rotation of lane (x, y), at index x + 5 y. */
    private static final int[] ROTATIONS = {
        0, 1, 62, 28, 27,
        36, 44, 6, 55, 20,
        3, 10, 43, 25, 39,
        41, 45, 15, 21, 8,
        18, 2, 61, 56, 14
    };

    public final long[] state = new long[25];
    /** The rate in bits: how much of the state each block of input or output fills. */
    public final int bitWidth;
    public final int fixedOutputLength;
    /** Padded and squeezing: no more input is taken until reset. */
    public boolean squeezing;
    private final byte[] queue;
    private long bitsInQueue;
    private int squeezeOffset;

    protected KeccakEngine(int bitLength) {
        if (bitLength != 128 && bitLength != 224 && bitLength != 256 && bitLength != 288
                && bitLength != 384 && bitLength != 512) {
            throw new IllegalArgumentException("bitLength must be one of 128, 224, 256, 288, 384, or 512.");
        }
        this.bitWidth = 1600 - (bitLength << 1);
        this.fixedOutputLength = bitLength;
        this.queue = new byte[bitWidth / 8];
        initialize(state);
    }

    /** Empties the given state and the input queue and goes back to absorbing. */
    protected final void initialize(long[] lanes) {
        java.util.Arrays.fill(lanes, 0L);
        java.util.Arrays.fill(queue, (byte) 0);
        bitsInQueue = 0;
        squeezeOffset = 0;
        squeezing = false;
    }

    @Override
    public void reset() {
        initialize(state);
    }

    @Override
    public int digestSize() {
        return fixedOutputLength / 8;
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        absorbBits(input, offset, length * 8L);
    }

    /**
     * Absorbs bitCount bits from data at offset: whole bytes first, then the low bits of the next
     * byte when bitCount is not a multiple of 8.
     */
    public final void absorbBits(byte[] data, int offset, long bitCount) {
        if (squeezing) {
            throw new IllegalStateException("attempt to absorb while squeezing");
        }
        if (bitsInQueue % 8 != 0) {
            throw new IllegalStateException("attempt to absorb after a partial byte");
        }
        int rateBytes = bitWidth / 8;
        long whole = bitCount / 8;
        for (long i = 0; i < whole; i++) {
            absorbByte(data[offset + (int) i] & 0xFF, 8);
        }
        int rest = (int) (bitCount % 8);
        if (rest != 0) {
            absorbByte(data[offset + (int) whole] & ((1 << rest) - 1), rest);
        }
        if (bitsInQueue == rateBytes * 8L) {
            absorbQueue();
        }
    }

    private void absorbByte(int value, int bits) {
        int rateBits = bitWidth;
        if (bitsInQueue == rateBits) {
            absorbQueue();
        }
        queue[(int) (bitsInQueue / 8)] = (byte) value;
        bitsInQueue += bits;
    }

    private void absorbQueue() {
        int lanes = bitWidth / 64;
        for (int i = 0; i < lanes; i++) {
            long lane = 0;
            for (int b = 7; b >= 0; b--) {
                lane = (lane << 8) | (queue[i * 8 + b] & 0xFFL);
            }
            state[i] ^= lane;
        }
        permute(state);
        java.util.Arrays.fill(queue, (byte) 0);
        bitsInQueue = 0;
    }

    /** Pads the queued input with 10*1 and absorbs it, switching to squeezing. */
    private void pad() {
        if (bitsInQueue == bitWidth) {
            absorbQueue();
        }
        int index = (int) (bitsInQueue / 8);
        queue[index] |= (byte) (1 << (bitsInQueue % 8));
        if (bitsInQueue == bitWidth - 1) {
            // the first pad bit took the block's last bit: the closing bit needs a block of its own
            bitsInQueue = bitWidth;
            absorbQueue();
        }
        queue[bitWidth / 8 - 1] |= (byte) 0x80;
        bitsInQueue = bitWidth;
        absorbQueue();
        squeezing = true;
        squeezeOffset = 0;
    }

    /** Writes the next outputBits bits (a multiple of 8) of the output stream to out at offset. */
    public final void squeeze(byte[] out, int offset, long outputBits) {
        if (outputBits % 8 != 0) {
            throw new IllegalArgumentException("outputLength not a multiple of 8");
        }
        if (!squeezing) {
            pad();
        }
        int rateBytes = bitWidth / 8;
        for (long i = 0; i < outputBits / 8; i++) {
            if (squeezeOffset == rateBytes) {
                permute(state);
                squeezeOffset = 0;
            }
            out[offset + (int) i] = (byte) (state[squeezeOffset / 8] >>> (8 * (squeezeOffset % 8)));
            squeezeOffset++;
        }
    }

    /** Keccak-f[1600]: 24 rounds of theta, rho and pi, chi and iota. */
    static void permute(long[] a) {
        long[] c = new long[5];
        long[] b = new long[25];
        for (int round = 0; round < 24; round++) {
            for (int x = 0; x < 5; x++) {
                c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
            }
            for (int x = 0; x < 5; x++) {
                long d = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
                for (int y = 0; y < 25; y += 5) {
                    a[x + y] ^= d;
                }
            }
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
                    // lane (x, y) moves to (y, 2x + 3y)
                    b[y + 5 * ((2 * x + 3 * y) % 5)] = Long.rotateLeft(a[x + 5 * y], ROTATIONS[x + 5 * y]);
                }
            }
            for (int y = 0; y < 25; y += 5) {
                for (int x = 0; x < 5; x++) {
                    a[x + y] = b[x + y] ^ (~b[(x + 1) % 5 + y] & b[(x + 2) % 5 + y]);
                }
            }
            a[0] ^= ROUND_CONSTANTS[round];
        }
    }
}
