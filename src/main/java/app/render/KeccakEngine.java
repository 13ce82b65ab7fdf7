package app.render;

import java.util.Arrays;

/**
 * The Keccak sponge of FIPS 202 over the Keccak-f[1600] permutation. A sponge made for a security
 * strength of n bits (128 or 256) has a capacity of 2n bits and absorbs and squeezes bitWidth =
 * 1600 - 2n bits per block. Input is absorbed whole bytes first; a last partial byte (its low
 * bits, such as a domain suffix) may follow before the first squeeze, which pads with 10*1.
 */
public abstract class KeccakEngine implements MessageDigester {
    private static final long[] ROUND_CONSTANTS = roundConstants();
    private static final int[] ROTATIONS = rotations();

    /** The 25 lanes, lane (x, y) at index x + 5y. */
    public final long[] state = new long[25];
    /** The rate in bits. */
    public final int bitWidth;
    /** The output length in bits that doFinal writes. */
    public final int fixedOutputLength;
    /** Whether padding is done and output is being squeezed. */
    public boolean squeezing;

    private final byte[] queue;
    private int queueBits;
    private int squeezeOffset;

    protected KeccakEngine(int strength) {
        if (strength != 128 && strength != 224 && strength != 256 && strength != 288 && strength != 384 && strength != 512) {
            throw new IllegalArgumentException("Unsupported Keccak strength " + strength);
        }
        this.bitWidth = 1600 - 2 * strength;
        this.fixedOutputLength = strength;
        this.queue = new byte[bitWidth / 8];
    }

    /** Clears the given lanes and the input queue and returns to absorbing. */
    public final void initialize(long[] lanes) {
        Arrays.fill(lanes, 0L);
        Arrays.fill(queue, (byte) 0);
        queueBits = 0;
        squeezeOffset = 0;
        squeezing = false;
    }

    @Override
    public void reset() {
        initialize(state);
    }

    @Override
    public final int digestSize() {
        return fixedOutputLength / 8;
    }

    @Override
    public final void update(byte[] input, int offset, int length) {
        absorbBits(input, offset, length * 8L);
    }

    /**
     * Absorbs bits from data at offset: whole bytes, then the low bits of one more byte when the
     * count is not a multiple of 8. Nothing may be absorbed after such a partial byte.
     */
    public final void absorbBits(byte[] data, int offset, long bits) {
        if (squeezing) {
            throw new IllegalStateException("Attempt to absorb while squeezing");
        }
        if (bits < 0) {
            throw new IllegalArgumentException("bits");
        }
        if ((queueBits & 7) != 0) {
            throw new IllegalStateException("Attempt to absorb after a partial byte");
        }
        long whole = bits >>> 3;
        for (long i = 0; i < whole; i++) {
            queue[queueBits >>> 3] = data[offset + (int) i];
            queueBits += 8;
            if (queueBits == bitWidth) {
                absorbQueue();
            }
        }
        int rest = (int) (bits & 7);
        if (rest != 0) {
            queue[queueBits >>> 3] = (byte) (data[offset + (int) whole] & ((1 << rest) - 1));
            queueBits += rest;
        }
    }

    /** Pads (on the first call) and writes bits of output, a multiple of 8, to out at offset. */
    public final void squeeze(byte[] out, int offset, long bits) {
        if ((bits & 7) != 0) {
            throw new IllegalArgumentException("Output must be whole bytes");
        }
        if (!squeezing) {
            pad();
        }
        int rateBytes = bitWidth / 8;
        for (long i = 0; i < bits >>> 3; i++) {
            if (squeezeOffset == rateBytes) {
                permute(state);
                squeezeOffset = 0;
            }
            out[offset + (int) i] = (byte) (state[squeezeOffset >>> 3] >>> ((squeezeOffset & 7) * 8));
            squeezeOffset++;
        }
    }

    // pad10*1: a 1 bit after the input, zeros, and a 1 bit at the end of the block.
    private void pad() {
        queue[queueBits >>> 3] |= (byte) (1 << (queueBits & 7));
        queueBits++;
        if (queueBits == bitWidth) {
            absorbQueue();
        }
        queue[queue.length - 1] |= (byte) 0x80;
        absorbQueue();
        squeezing = true;
        squeezeOffset = 0;
    }

    private void absorbQueue() {
        for (int i = 0; i < queue.length; i++) {
            state[i >>> 3] ^= (queue[i] & 0xFFL) << ((i & 7) * 8);
        }
        Arrays.fill(queue, (byte) 0);
        queueBits = 0;
        permute(state);
    }

    /** Keccak-f[1600]: 24 rounds of theta, rho and pi, chi and iota. */
    public static void permute(long[] a) {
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
            // rho and pi: lane (x, y) rotated moves to (y, 2x + 3y)
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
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

    // The rho offsets: walking (x, y) -> (y, 2x + 3y) from (1, 0), step t rotates by (t+1)(t+2)/2.
    private static int[] rotations() {
        int[] r = new int[25];
        int x = 1;
        int y = 0;
        for (int t = 0; t < 24; t++) {
            r[x + 5 * y] = ((t + 1) * (t + 2) / 2) % 64;
            int nx = y;
            y = (2 * x + 3 * y) % 5;
            x = nx;
        }
        return r;
    }

    // The iota constants from the degree-8 LFSR x^8 + x^6 + x^5 + x^4 + 1: bit 2^j - 1 of round
    // i's constant is rc(j + 7i).
    private static long[] roundConstants() {
        long[] rc = new long[24];
        int lfsr = 1;
        for (int i = 0; i < 24; i++) {
            long value = 0;
            for (int j = 0; j < 7; j++) {
                if ((lfsr & 1) != 0) {
                    value |= 1L << ((1 << j) - 1);
                }
                lfsr = (lfsr & 0x80) != 0 ? ((lfsr << 1) ^ 0x71) & 0xFF : lfsr << 1;
            }
            rc[i] = value;
        }
        return rc;
    }
}
