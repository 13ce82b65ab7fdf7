package app.render;

import java.math.BigInteger;

/**
 * Known-answer test of EC cofactor Diffie-Hellman: the sample P-256 key agrees with its blinded
 * partner on EcParams.PrimeFieldHolder.primeField.
 */
public final class PrimeFieldFactory extends KnownAnswerTest {
    public PrimeFieldFactory(EcParams.PrimeFieldHolder outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        PrimeFieldState agreement = (PrimeFieldState) state;
        Holder local = EcParams.sampleKeyPair();
        Holder peer = EcParams.blindKeyPair(local);
        agreement.init((PrivateKeyParams) local.privatePart);
        BigInteger shared = agreement.calculateAgreement((ECKeyPoint) peer.publicPart);
        if (!EcParams.PrimeFieldHolder.primeField.equals(shared)) {
            throw new TestFailedException("KAT ECCDH agreement not verified");
        }
    }
}
