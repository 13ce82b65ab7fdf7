package app.render;

import java.math.BigInteger;

/**
 * Known-answer test of ECDH: the sample P-256 key agrees with its blinded partner on
 * EcParams.PrimeHolder.prime.
 */
public final class PrimeFactory extends KnownAnswerTest {
    public PrimeFactory(EcParams.PrimeHolder outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        PrimeState agreement = (PrimeState) state;
        Holder local = EcParams.sampleKeyPair();
        Holder peer = EcParams.blindKeyPair(local);
        agreement.init((PrivateKeyParams) local.privatePart);
        BigInteger shared = agreement.calculateAgreement((ECKeyPoint) peer.publicPart);
        if (!EcParams.PrimeHolder.prime.equals(shared)) {
            throw new TestFailedException("KAT ECDH agreement not verified");
        }
    }
}
