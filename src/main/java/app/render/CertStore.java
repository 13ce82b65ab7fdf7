package app.render;

import java.security.cert.X509Certificate;

/**
 * The certificate a signature was made with, as SignatureDetails keeps it: the DER bytes
 * (rawData), the JDK's reading (parsedData) and what is read from that (info, envelope). Until a
 * certificate is set, info holds none and envelope is null.
 */
public final class CertStore {
    public byte[] rawData;
    public X509Certificate parsedData;
    public CertInfo info = new CertInfo(null);
    public Envelope envelope;

    /** Keeps the parsed certificate and reads its name parts. */
    public void setParsedData(X509Certificate parsedData) {
        this.parsedData = parsedData;
        this.info = new CertInfo(parsedData);
        this.envelope = this.info.envelope;
    }
}
