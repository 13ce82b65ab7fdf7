package app.render;

/**
 * Known-answer test of the finite-field unified agreement: the fixed DhGroups key as static and
 * ephemeral key, its blinded partner as both peer keys, give DhGroups.KeyPairSpecFactory.encodedPrimeBytes.
 */
public final class DhuSpecCallback extends KnownAnswerTest {
    public DhuSpecCallback(DhGroups.KeyPairSpecFactory outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        DhuSpec agreement = (DhuSpec) state;
        DhKeyPair local = DhGroups.createDhParams();
        DhKeyPair peer = DhGroups.blindKeyPair(local);
        DhPrivateKey localKey = (DhPrivateKey) local.privateKey;
        DhPublicKey peerKey = (DhPublicKey) peer.publicKey;
        agreement.init(localKey, localKey);
        byte[] shared = agreement.calculateAgreement(peerKey, peerKey);
        if (!ByteArrays.areEqual(DhGroups.KeyPairSpecFactory.encodedPrimeBytes, shared)) {
            throw new TestFailedException("KAT DH unified agreement not verified");
        }
    }
}
