package app.render;

import java.math.BigInteger;

/**
 * Known-answer test of finite-field Diffie-Hellman: the fixed DhGroups key agrees with its
 * blinded partner on DhGroups.DhParamsSource.generatorPrime.
 */
public final class DhSpecCallback extends KnownAnswerTest {
    public DhSpecCallback(DhGroups.DhParamsSource outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        DhSpec agreement = (DhSpec) state;
        DhKeyPair local = DhGroups.createDhParams();
        DhKeyPair peer = DhGroups.blindKeyPair(local);
        agreement.init((DhPrivateKey) local.privateKey);
        BigInteger shared = agreement.calculateAgreement((DhPublicKey) peer.publicKey);
        if (!DhGroups.DhParamsSource.generatorPrime.equals(shared)) {
            throw new TestFailedException("KAT DH agreement not verified");
        }
    }
}
