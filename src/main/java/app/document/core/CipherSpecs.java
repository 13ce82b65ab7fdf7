package app.document.core;

import app.render.AlgorithmId;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The block cipher and chaining modes agile encryption ([MS-OFFCRYPTO] 2.3.4.10) names, and the
 * factory of the javax.crypto ciphers that decrypt with them.
 */
public final class CipherSpecs {
    private CipherSpecs() {
    }

    public static final AlgorithmId AES = new AlgorithmId("AES");

    /** ChainingModeCBC. */
    public static final ModeSpec CBC = new ModeSpec("CBC");

    /** ChainingModeCFB: cipher feedback with an 8-bit window. */
    public static final ModeSpec CFB = new ModeSpec("CFB8");

    /** The chaining mode (a ModeSpec name) and the initialization vector of one cipher. */
    public static final class Parameters {
        public final String mode;
        public final byte[] iv;

        public Parameters(String mode, byte[] iv) {
            this.mode = mode;
            this.iv = iv;
        }
    }

    /** Makes the decrypting cipher of a key and its parameters, without padding. */
    public static final class Factory {
        public Cipher create(KeySpec key, Parameters parameters) {
            String algorithm = key.algorithm.name;
            try {
                Cipher cipher = Cipher.getInstance(algorithm + "/" + parameters.mode + "/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.key, algorithm), new IvParameterSpec(parameters.iv));
                return cipher;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Cannot set up " + algorithm + "/" + parameters.mode + ": " + e.getMessage(), e);
            }
        }
    }
}
