package app.render;

import java.math.BigInteger;

/**
 * Pairwise-consistency test of the EC signature engine: a digest signed with the sample P-256
 * private key checks out under its public key, and the same signature fails for another digest.
 */
public final class EngineFactoryFn extends KnownAnswerTest {
    public EngineFactoryFn(EcParams.ContextSupplier outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        AgreementEngine engine = (AgreementEngine) state;
        Holder pair = EcParams.sampleKeyPair();
        byte[] text = "pairwise consistency".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        HashFunction hash = new HashFunction("SHA-256");
        hash.update(text, 0, text.length);
        byte[] message = new byte[hash.getOutputSize()];
        hash.finish(message, 0);
        engine.init(true, pair.privatePart);
        BigInteger[] signature = engine.generateSignature(message);
        engine.init(false, pair.publicPart);
        if (!engine.verifySignature(message, signature[0], signature[1])) {
            throw new TestFailedException("Pairwise ECDSA signature not verified");
        }
        message[0] ^= 1;
        if (engine.verifySignature(message, signature[0], signature[1])) {
            throw new TestFailedException("Pairwise ECDSA signature verified a changed digest");
        }
    }
}
