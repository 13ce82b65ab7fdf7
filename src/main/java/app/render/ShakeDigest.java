/*
 * A SHAKE extendable-output digest over the Keccak engine that accepts only 128 or 256 bits.
 * doFinal squeezes fixedOutputLength / 8 bytes and then resets the state.
 */
package app.render;

import app.util.CommonUtils;

public class ShakeDigest extends KeccakEngine implements ExtendableOutput {
    public ShakeDigest(int bitLength) {
        // The check runs inside the super call because Java requires that call to come first.
        super(checkBitLength(bitLength));
    }

    private static int checkBitLength(int bitLength) {
        if (bitLength != 128 && bitLength != 256) {
            throw new IllegalArgumentException(CommonUtils.builderAppendThree("'bitLength' ", bitLength, " not supported for SHAKE"));
        }
        return bitLength;
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        int length = squeezeOutput(out, outOff, this.fixedOutputLength / 8);
        reset();
        return length;
    }

    @Override
    public final String getAlgorithmName() {
        StringBuilder sb = new StringBuilder();
        sb.append("SHAKE");
        sb.append(this.fixedOutputLength);
        return sb.toString();
    }

    public int squeezeOutput(byte[] out, int outOff, int outLen) {
        // Before the first squeeze, the four SHAKE domain bits (value 15) are absorbed once.
        // outLen counts bytes, so it is multiplied by 8 as a long.
        if (!this.squeezing) {
            absorbBits(new byte[]{15}, 0, 4L);
        }
        squeeze(out, outOff, outLen * 8L);
        return outLen;
    }
}
