/*
 * Holds salt, key derivation name, key size and iteration count, with a Key listing those four
 * parameter names.
 */
package app.document;

import app.render.Key;

public final class KeyDerivationParams
{
    public static final Key PARAM_NAMES;
    public byte[] salt;
    public String keyDerivationName;
    public int keySize;
    public int iterationCount;

    static {
        PARAM_NAMES = new Key("salt", "key-derivation-name", "key-size", "iteration-count");
    }
}
