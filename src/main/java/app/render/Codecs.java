package app.render;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

/** Names of the digests and codecs the document readers and writers ask for. */
public final class Codecs {
    private Codecs() {
    }

    /**
     * The id of the digest an encryption description names by its hash algorithm (SHA1, SHA256,
     * SHA384, SHA512, MD5, ...): the name itself, which java.security knows in that form.
     */
    public static AlgorithmId algorithmId(String hashAlgorithm) {
        return new AlgorithmId(hashAlgorithm);
    }

    /**
     * The digest of a hash algorithm number as the signature reader and the package writer give
     * it: 1 SHA-1, 3 SHA-256, 5 SHA-512 (the numbers the xmldsig algorithm names map to).
     */
    public static DeflateCodec forAlgorithm(int algorithm) {
        return new DeflateCodec(new AlgorithmId(digestName(algorithm)));
    }

    private static String digestName(int algorithm) {
        switch (algorithm) {
            case 1:
                return "SHA-1";
            case 3:
                return "SHA-256";
            case 5:
                return "SHA-512";
            default:
                throw new IllegalArgumentException("Unknown hash algorithm " + algorithm + ".");
        }
    }

    /** The certificate of a signature's X509Certificate element (its DER bytes). */
    public static Certificate loadCertificate(byte[] encoded) {
        return new Certificate(encoded);
    }

    /** The JDK's reading of a certificate's DER bytes. */
    public static X509Certificate parse(byte[] encoded) {
        return Certificate.read(encoded);
    }

    /**
     * Whether signature is the certificate key's signature of data with the digest algorithm
     * (forAlgorithm's numbers). RSA signatures are PKCS #1 v1.5; DSA and ECDSA values are r and
     * s side by side, as XML signatures store them.
     */
    public static boolean verifySignature(Certificate cert, int algorithm, byte[] data, byte[] signature) {
        if (signature == null || data == null) {
            return false;
        }
        PublicKey key = cert.x509.getPublicKey();
        String digest = digestName(algorithm).replace("-", "");
        String keyAlgorithm = key.getAlgorithm();
        byte[] value = signature;
        String name;
        if ("RSA".equals(keyAlgorithm)) {
            name = digest + "withRSA";
        } else if ("EC".equals(keyAlgorithm) || "ECDSA".equals(keyAlgorithm)) {
            name = digest + "withECDSA";
            value = toDer(signature);
        } else if ("DSA".equals(keyAlgorithm)) {
            name = digest + "withDSA";
            value = toDer(signature);
        } else {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(name);
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(value);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** r || s (two halves of equal length) as the DER SEQUENCE of two INTEGERs. */
    private static byte[] toDer(byte[] raw) {
        int half = raw.length / 2;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Asn1Output integers = new Asn1Output(body);
        integers.writeEncoded(0x02, new BigInteger(1, java.util.Arrays.copyOfRange(raw, 0, half)).toByteArray());
        integers.writeEncoded(0x02, new BigInteger(1, java.util.Arrays.copyOfRange(raw, half, raw.length)).toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Asn1Output(out).writeEncoded(0x30, body.toByteArray());
        return out.toByteArray();
    }
}
