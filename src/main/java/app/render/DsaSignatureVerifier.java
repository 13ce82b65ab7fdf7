/*
 * Verifies DSA-style signatures over data written through a digest stream. Callers first write the
 * signed bytes to the stream from newDigestOutput, which feeds the shared digest, and then call
 * verify. verify finishes that digest and checks it against the two integers decoded from the
 * signature. Any failure in decoding or verification comes out as a SignatureProcessException,
 * thrown unchecked.
 */
package app.render;

import app.util.CommonUtils;
import java.io.IOException;
import java.math.BigInteger;

public final class DsaSignatureVerifier<T extends Key> extends GenericVerifierBase<T> {
    public final HashFunction digest;
    public final DsaVerifier verifier;

    public DsaSignatureVerifier(final DsaVerifier verifier, final HashFunction digest, final T key) {
        this.verifier = verifier;
        this.digest = digest;
    }

    @Override
    public final WrappingOutputStream newDigestOutput() {
        return new DigestStream(this.digest);
    }

    @Override
    public final boolean verify(final byte[] signatureToVerify) {
        try {
            try
            {
                final BigInteger[] signatureParts = decodeSignature(signatureToVerify);
                final byte[] digestBytes = new byte[this.digest.getOutputSize()];
                this.digest.finish(digestBytes, 0);
                return this.verifier.verifySignature(digestBytes, signatureParts[0], signatureParts[1]);
            }
            catch (Exception ex) {
                throw new SignatureProcessException(CommonUtils.appendExceptionMessage(ex, new StringBuilder("Unable to process signature: ")), ex);
            }
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable itself, so wrapped exceptions and Errors leave
            // verify unchanged without needing a throws clause.
            throw rethrow(thrown);
        }
    }

    public static BigInteger[] decodeSignature(final byte[] signatureBytes) throws IOException {
        final Sequence signatureSequence = (Sequence) Primitive.parse(signatureBytes);
        if (signatureSequence.size() != 2) {
            throw new IOException("malformed signature");
        }
        // Re-encoding as DER and comparing byte for byte refuses trailing data and any non-DER
        // encoding of the same two integers, so each signature has exactly one accepted form.
        final byte[] reencodedSignature = signatureSequence.getEncoded("DER");
        if (!ByteArrays.areEqual(signatureBytes, reencodedSignature)) {
            throw new IOException("malformed signature");
        }
        return new BigInteger[] {
            IntegerValue.getInstance(signatureSequence.get(0)).getValue(),
            IntegerValue.getInstance(signatureSequence.get(1)).getValue()
        };
    }

    // Passes the exception on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(final Throwable thrown) throws E {
        throw (E) thrown;
    }
}
