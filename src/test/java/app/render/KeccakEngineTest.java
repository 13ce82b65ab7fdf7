package app.render;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import org.junit.Test;

/** The Keccak sponge: SHA-3 and SHAKE outputs, including inputs that end on block boundaries. */
public class KeccakEngineTest {
    /** A sponge that appends a domain suffix of the given bits before padding. */
    private static final class Sponge extends KeccakEngine {
        private final int suffix;
        private final int suffixBits;

        Sponge(int strength, int suffix, int suffixBits) {
            super(strength);
            this.suffix = suffix;
            this.suffixBits = suffixBits;
        }

        @Override
        public int doFinal(byte[] out, int offset) {
            absorbBits(new byte[] {(byte) suffix}, 0, suffixBits);
            squeeze(out, offset, out.length * 8L - offset * 8L);
            reset();
            return out.length - offset;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void sha3_256MatchesThePlatformDigestAcrossBlockBoundaries() throws Exception {
        Random random = new Random(7);
        // The rate of SHA3-256 is 136 bytes.
        for (int length : new int[] {0, 1, 135, 136, 137, 271, 272, 300}) {
            byte[] message = new byte[length];
            random.nextBytes(message);
            Sponge sponge = new Sponge(256, 0x02, 2);
            sponge.update(message, 0, message.length);
            byte[] out = new byte[32];
            sponge.doFinal(out, 0);
            assertArrayEquals("length " + length, MessageDigest.getInstance("SHA3-256").digest(message), out);
        }
    }

    @Test
    public void shakeOfAbcGivesTheSelfTestOutputs() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        Sponge shake128 = new Sponge(128, 0x0F, 4);
        shake128.update(abc, 0, 3);
        byte[] out128 = new byte[16];
        shake128.doFinal(out128, 0);
        assertArrayEquals(hex("5881092dd818bf5cf8a3ddb793fbcba7"), out128);

        Sponge shake256 = new Sponge(256, 0x0F, 4);
        shake256.update(abc, 0, 3);
        byte[] out256 = new byte[32];
        shake256.doFinal(out256, 0);
        assertArrayEquals(hex("483366601360a8771c6863080cc4114d8db44530f8f1e1ee4f94ea37e78b5739"), out256);
    }

    @Test
    public void longOutputContinuesAcrossSqueezedBlocks() throws Exception {
        // SHAKE128 squeezes 168 bytes a block; reading 200 bytes at once equals reading in pieces.
        Sponge whole = new Sponge(128, 0x0F, 4);
        byte[] a = new byte[200];
        whole.absorbBits(new byte[] {0x0F}, 0, 4);
        whole.squeeze(a, 0, 200 * 8L);
        Sponge pieces = new Sponge(128, 0x0F, 4);
        byte[] b = new byte[200];
        pieces.absorbBits(new byte[] {0x0F}, 0, 4);
        pieces.squeeze(b, 0, 100 * 8L);
        pieces.squeeze(b, 100, 100 * 8L);
        assertArrayEquals(a, b);
    }
}
