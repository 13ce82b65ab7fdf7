package app.render;

import java.io.IOException;

/** Reads the DER encoding of an X.509 certificate. */
public final class CertificateParser {
    private CertificateParser() {
    }

    /** The certificate of the encoding; a malformed one is refused with IllegalArgumentException. */
    public static EnvelopeData parse(byte[] encoded) {
        try {
            return EnvelopeData.fromObject(Primitive.parse(encoded));
        } catch (IOException e) {
            throw new IllegalArgumentException("malformed certificate: " + e.getMessage(), e);
        }
    }
}
