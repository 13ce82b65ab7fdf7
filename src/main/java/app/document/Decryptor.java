package app.document;

import app.render.InputSource;

/**
 * Decrypts an encrypted package: reads the encryption info, checks the password and writes the
 * plain package to the output stream.
 */
public interface Decryptor {
    void decrypt(InputSource infoStream, InputSource cryptStream, InputSource stream, String password) throws CorruptedDocumentException, ParseException2;
}
