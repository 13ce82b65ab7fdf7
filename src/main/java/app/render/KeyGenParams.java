/*
 * Pairs a SecureRandom with group parameters; reading the modulus bit length makes a null params
 * or modulus throw NullPointerException.
 */
package app.render;

import java.security.SecureRandom;

public final class KeyGenParams {

    public SecureRandom random;
    public GroupParameters params;

    public KeyGenParams(SecureRandom random, GroupParameters params) {
        params.modulus.bitLength();
        this.random = random;
        this.params = params;
    }
}
