package app.render;

/**
 * Known-answer test of the EC cofactor unified agreement: with the sample P-256 key as both
 * static and ephemeral key, and its blinded partner as both peer keys, the agreement gives
 * EcParams.SeedHolder.seed.
 */
public final class SeedFactory extends KnownAnswerTest {
    public SeedFactory(EcParams.SeedHolder outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        SeedState agreement = (SeedState) state;
        Holder local = EcParams.sampleKeyPair();
        Holder peer = EcParams.blindKeyPair(local);
        PrivateKeyParams localKey = (PrivateKeyParams) local.privatePart;
        ECKeyPoint peerKey = (ECKeyPoint) peer.publicPart;
        agreement.init(localKey, localKey);
        byte[] shared = agreement.calculateAgreement(peerKey, peerKey);
        if (!ByteArrays.areEqual(EcParams.SeedHolder.seed, shared)) {
            throw new TestFailedException("KAT ECCDHU agreement not verified");
        }
    }
}
