package app.render;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * An X.509 certificate as a signature carries it: its DER encoding (rawData) and the JDK's
 * reading of it (x509), whose public key checks the signature.
 */
public final class Certificate {
    public final byte[] rawData;
    public final X509Certificate x509;

    /** Reads the DER (or PEM) encoding; a malformed one is refused with IllegalArgumentException. */
    public Certificate(byte[] rawData) {
        if (rawData == null) {
            throw new IllegalArgumentException("The signature carries no certificate.");
        }
        this.rawData = rawData;
        this.x509 = read(rawData);
    }

    static X509Certificate read(byte[] encoded) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (CertificateException e) {
            throw new IllegalArgumentException("malformed certificate: " + e.getMessage(), e);
        }
    }
}
