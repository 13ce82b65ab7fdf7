package app.document;

import app.render.MathUtil;

/**
 * The password key encryptor of an agile-encrypted package (the encryptedKey element of the
 * encryption info): the cipher and hash settings shared with the key data, plus the encrypted
 * verifier input, its encrypted hash and the encrypted intermediate key, each Base64 in the XML.
 */
public final class KeyEncryptor extends CryptoInfo {
    public byte[] encryptedVerifierHashInput;
    public byte[] encryptedVerifierHashValue;
    public byte[] encryptedKeyValue;

    /** Reads the attributes of the encryptedKey element the reader is on. */
    public KeyEncryptor(XmlReader2 reader) {
        while (reader.nextAttribute()) {
            if (readAttribute(reader)) {
                continue;
            }
            switch (reader.getLocalName()) {
                case "encryptedVerifierHashInput":
                    encryptedVerifierHashInput = MathUtil.parseData(reader.getValue());
                    break;
                case "encryptedVerifierHashValue":
                    encryptedVerifierHashValue = MathUtil.parseData(reader.getValue());
                    break;
                case "encryptedKeyValue":
                    encryptedKeyValue = MathUtil.parseData(reader.getValue());
                    break;
                default:
                    break;
            }
        }
        reader.endAttributes();
    }
}
