package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.Test;

/** The Keccak sponge: SHA-3 and SHAKE outputs from its permutation, padding and squeezing. */
public class KeccakEngineTest {
    /** A sponge closed with the given domain bits, as SHA-3 (01) and SHAKE (1111) close it. */
    private static final class Sponge extends KeccakEngine {
        private final byte domain;
        private final int domainBits;

        Sponge(int bitLength, int domain, int domainBits) {
            super(bitLength);
            this.domain = (byte) domain;
            this.domainBits = domainBits;
        }

        @Override
        public int doFinal(byte[] out, int outOffset) {
            return 0;
        }

        byte[] output(byte[] input, int bytes) {
            update(input, 0, input.length);
            absorbBits(new byte[] {domain}, 0, domainBits);
            byte[] out = new byte[bytes];
            squeeze(out, 0, bytes * 8L);
            return out;
        }
    }

    @Test
    public void sha3MatchesThePlatformOverBlockBoundaries() throws Exception {
        for (int length : new int[] {0, 3, 135, 136, 137, 500}) {
            byte[] input = new byte[length];
            for (int i = 0; i < length; i++) input[i] = (byte) (i * 7 + 1);
            byte[] expected = MessageDigest.getInstance("SHA3-256").digest(input);
            assertArrayEquals("length " + length, expected, new Sponge(256, 0x02, 2).output(input, 32));
        }
    }

    @Test
    public void shakeOutputContinuesAcrossSqueezes() {
        byte[] abc = {'a', 'b', 'c'};
        assertArrayEquals(HexCodec.decode("5881092dd818bf5cf8a3ddb793fbcba7"), new Sponge(128, 0x0F, 4).output(abc, 16));
        assertArrayEquals(HexCodec.decode("483366601360a8771c6863080cc4114d8db44530f8f1e1ee4f94ea37e78b5739"),
            new Sponge(256, 0x0F, 4).output(abc, 32));
        // 200 bytes in one squeeze equal 100 then 100: the rate (168 bytes) is crossed inside
        byte[] whole = new Sponge(128, 0x0F, 4).output(abc, 200);
        Sponge split = new Sponge(128, 0x0F, 4);
        byte[] first = split.output(abc, 100);
        byte[] second = new byte[100];
        split.squeeze(second, 0, 800);
        byte[] joined = new byte[200];
        System.arraycopy(first, 0, joined, 0, 100);
        System.arraycopy(second, 0, joined, 100, 100);
        assertArrayEquals(whole, joined);
        assertEquals(1344, split.bitWidth);
    }
}
