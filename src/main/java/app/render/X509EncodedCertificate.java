/*
 * Builds an envelope by parsing an X.509 certificate's DER encoding; getEncoded failures propagate
 * as CertificateEncodingException.
 */
package app.render;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public final class X509EncodedCertificate extends Envelope {
    public X509EncodedCertificate(final X509Certificate cert) throws CertificateEncodingException {
        super(CertificateParser.parse(cert.getEncoded()));
    }
}
