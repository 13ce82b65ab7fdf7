package app.document.core;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;

/**
 * Runs a cipher over whole blocks: input of a length that is not a multiple of the block size
 * is filled up with zero bytes, and only as many output bytes as input bytes are kept.
 */
public final class CipherProcessor {
    public final Cipher cipher;
    public final int blockSize;

    public CipherProcessor(Cipher cipher, int blockSize) {
        this.cipher = cipher;
        this.blockSize = blockSize;
    }

    /** Processes the first length bytes of input into the start of output. */
    public void process(byte[] input, int length, byte[] output) {
        int padded = (length + blockSize - 1) / blockSize * blockSize;
        try {
            byte[] result = cipher.doFinal(Arrays.copyOf(input, padded), 0, padded);
            System.arraycopy(result, 0, output, 0, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("The cipher failed: " + e.getMessage(), e);
        }
    }
}
