package app.render;

/**
 * An X.509 certificate: its signed body (the TBSCertificate), then the signature algorithm and
 * the signature. Equal certificates have equal encodings.
 */
public final class EnvelopeData extends AsnObject {
    public final Sequence source;
    public final Body body;

    private EnvelopeData(Sequence certificate) {
        if (certificate.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }
        this.source = certificate;
        this.body = new Body(Sequence.getInstance(certificate.get(0)));
    }

    /** The certificate that obj is or encodes as a sequence. */
    public static EnvelopeData fromObject(Object obj) {
        if (obj instanceof EnvelopeData) {
            return (EnvelopeData) obj;
        }
        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        return new EnvelopeData(Sequence.getInstance(obj));
    }

    @Override
    public Primitive toPrimitive() {
        return source;
    }

    /**
     * The signed part: [0] version, serial number, signature algorithm, issuer, validity, subject,
     * the subject's public key (spec) and [3] the extensions (header, null when there are none).
     * time is the end of the validity period.
     */
    public static final class Body {
        public final DistinguishedName issuer;
        public final TimeValue time;
        public final DistinguishedName subject;
        public final PayloadSpec spec;
        public final PayloadHeader header;

        Body(Sequence tbs) {
            Primitive first = tbs.get(0).toASN1Primitive();
            // the version is there (tagged [0]) for v2 and v3 certificates only
            int index = first instanceof StreamReader.Value && ((StreamReader.Value) first).identifier == 0xA0 ? 1 : 0;
            this.issuer = DistinguishedName.getInstance(tbs.get(index + 2));
            Sequence validity = Sequence.getInstance(tbs.get(index + 3));
            this.time = TimeValue.getInstance(validity.get(1));
            this.subject = DistinguishedName.getInstance(tbs.get(index + 4));
            this.spec = new PayloadSpec(Sequence.getInstance(tbs.get(index + 5)));
            PayloadHeader extensions = null;
            for (int i = index + 6; i < tbs.size(); i++) {
                Primitive optional = tbs.get(i).toASN1Primitive();
                if (optional instanceof StreamReader.Value && ((StreamReader.Value) optional).identifier == 0xA3) {
                    extensions = new PayloadHeader(Sequence.getInstance(parse(((StreamReader.Value) optional).contents)));
                }
            }
            this.header = extensions;
        }

        private static Primitive parse(byte[] encoding) {
            try {
                return Primitive.parse(encoding);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("malformed certificate field: " + e.getMessage(), e);
            }
        }
    }
}
