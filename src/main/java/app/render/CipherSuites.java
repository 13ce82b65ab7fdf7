package app.render;

/**
 * The cipher the package writer's standard encryption ([MS-OFFCRYPTO] 2.3.4.5) uses. The writer
 * calls it RC4, but the EncryptionInfo header it writes declares AES-128 (AlgID 0x660E) with the
 * fAES flag, and such a package is read back block by block with AES in ECB mode, so that is
 * the suite: AES, ECB, no padding (the writer pads the package to whole blocks itself).
 */
public final class CipherSuites {
    private CipherSuites() {
    }

    public static final SuiteType RC4 = new SuiteType("AES", 16);

    /** How a cipher chains and pads its blocks (javax.crypto names). */
    public static class CipherSuite {
        public final String mode;
        public final String padding;

        public CipherSuite(String mode, String padding) {
            this.mode = mode;
            this.padding = padding;
        }
    }

    public static final CipherSuite defaultParams = new CipherSuite("ECB", "NoPadding");

    public static final KeyFactory keyFactory = new KeyFactory();

    /** Puts key material and cipher parameters together into a key handle. */
    public static final class KeyFactory {
        public <P extends CipherSuite> KeyHandle<P> create(KeyMaterial material, P parameters) {
            return new KeyHandle<P>(material, parameters);
        }
    }
}
