package app.render;

/**
 * An ASN.1 structure built over primitives (a name, a list of records, extensions): it gives its
 * primitive form through toPrimitive, and encodes and compares as that form.
 */
public abstract class AsnObject implements Asn1Element {
    public abstract Primitive toPrimitive();

    @Override
    public final Primitive toASN1Primitive() {
        return toPrimitive();
    }

    @Override
    public final Primitive source() {
        return toPrimitive();
    }

    public final byte[] getEncoded(String format) {
        return toPrimitive().getEncoded(format);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Asn1Element && toPrimitive().asn1Equals(((Asn1Element) o).toASN1Primitive());
    }

    @Override
    public int hashCode() {
        return toPrimitive().hashCode();
    }
}
