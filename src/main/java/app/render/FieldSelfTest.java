/*
 * Self-test for finite-field Diffie-Hellman: it generates a key pair and checks that the base
 * raised to the private exponent, modulo the group modulus, equals the stored public value. Any
 * mismatch throws SelfTestException.
 */
package app.render;

import java.math.BigInteger;

public final class FieldSelfTest extends SelfTestBase
{
    public FieldSelfTest(final Provider provider) {
        super(provider);
    }

    @Override
    public final void execute() {
        final Holder keyPair = DhGroups.createDhParams();
        final DhPrivateKey dhParams = (DhPrivateKey)keyPair.privateKey;
        final BigInteger expectedY = ((DhPublicKey)keyPair.publicKey).value;
        final BigInteger computedY = dhParams.domain.base.modPow(dhParams.exponent, dhParams.domain.modulus);
        if (!expectedY.equals(computedY)) {
            throw new SelfTestException("FF primitive 'Z' computation failed");
        }
    }
}
