package app.document;

import app.render.Key;
import app.render.MathUtil;

/**
 * The password key encryptor of an agile-encrypted package (the encryptedKey element): how the
 * password is hashed into keys (salt, spin count, hash and cipher settings, as CryptoInfo reads
 * them) and the encrypted verifier input, verifier hash and key value, each Base64 in the
 * attributes.
 */
public final class PasswordKeyEncryptor extends CryptoInfo {
    public static final Key KEY_ATTRIBUTES = new Key(
        "encryptedVerifierHashInput", "encryptedVerifierHashValue", "encryptedKeyValue");

    public byte[] encryptedVerifierHashInput;
    public byte[] encryptedVerifierHashValue;
    public byte[] encryptedKeyValue;

    /** Reads the attributes of the element the reader is on; others (namespaces) are passed over. */
    public PasswordKeyEncryptor(XmlReader2 reader) {
        while (reader.nextAttribute()) {
            if (readAttribute(reader)) {
                continue;
            }
            switch (KEY_ATTRIBUTES.indexOf(reader.getLocalName())) {
                case 0:
                    encryptedVerifierHashInput = MathUtil.parseData(reader.getValue());
                    break;
                case 1:
                    encryptedVerifierHashValue = MathUtil.parseData(reader.getValue());
                    break;
                case 2:
                    encryptedKeyValue = MathUtil.parseData(reader.getValue());
                    break;
                default:
                    break;
            }
        }
    }
}
