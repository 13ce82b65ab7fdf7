package app.render;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import javax.security.auth.x500.X500Principal;

/**
 * The signer's certificate of a signature: the JDK's reading of it (cert, null when the signature
 * carried none) and its ASN.1 reading (envelope), whose subject the signature's name is built from.
 */
public final class CertInfo {
    public final X509Certificate cert;
    public final Envelope envelope;

    public CertInfo(X509Certificate cert) {
        this.cert = cert;
        Envelope read = null;
        if (cert != null) {
            try {
                read = new X509EncodedCertificate(cert);
            } catch (CertificateEncodingException | IllegalArgumentException e) {
                // no envelope: the name falls back to the certificate's own subject DN
            }
        }
        this.envelope = read;
    }

    /**
     * A distinguished name as the JDK writes it, in the "CN=Root, O=Org, C=US" form (RFC 1779
     * keywords, comma and space between the names); a name the JDK cannot read comes back as is.
     */
    public static String formatName(String name) {
        try {
            return new X500Principal(name).getName(X500Principal.RFC1779);
        } catch (IllegalArgumentException e) {
            return name;
        }
    }
}
