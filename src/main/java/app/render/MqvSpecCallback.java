package app.render;

import java.math.BigInteger;

/**
 * Known-answer test of finite-field MQV: the fixed DhGroups key as static and ephemeral key,
 * its blinded partner as both peer keys, agree on DhGroups.MqvParamsSource.primeModulus.
 */
public final class MqvSpecCallback extends KnownAnswerTest {
    public MqvSpecCallback(DhGroups.MqvParamsSource outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        MqvSpec agreement = (MqvSpec) state;
        DhKeyPair local = DhGroups.createDhParams();
        DhKeyPair peer = DhGroups.blindKeyPair(local);
        DhPrivateKey localKey = (DhPrivateKey) local.privateKey;
        DhPublicKey peerKey = (DhPublicKey) peer.publicKey;
        agreement.init(localKey, localKey, (DhPublicKey) local.publicKey);
        BigInteger shared = agreement.calculateAgreement(peerKey, peerKey);
        if (!DhGroups.MqvParamsSource.primeModulus.equals(shared)) {
            throw new TestFailedException("KAT DH MQV agreement not verified");
        }
    }
}
