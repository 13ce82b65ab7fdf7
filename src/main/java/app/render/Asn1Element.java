package app.render;

/**
 * An ASN.1 value: it can give its primitive form.
 */
public interface Asn1Element {
    Primitive toASN1Primitive();

    /** The primitive this value encodes as. */
    Primitive source();
}
