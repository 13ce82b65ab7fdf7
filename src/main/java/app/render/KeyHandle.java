package app.render;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A key ready for a cipher: its material and the parameters (P) the cipher runs with. */
public final class KeyHandle<P extends CipherSuites.CipherSuite> {
    public final KeyMaterial material;
    public final P parameters;

    public KeyHandle(KeyMaterial material, P parameters) {
        this.material = material;
        this.parameters = parameters;
    }

    /** A new javax.crypto cipher of the key, set up to encrypt. */
    public Cipher newEncryptor() {
        String algorithm = material.suite.algorithm;
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/" + parameters.mode + "/" + parameters.padding);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(material.key, algorithm));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot set up " + algorithm + ": " + e.getMessage(), e);
        }
    }
}
