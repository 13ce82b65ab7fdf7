package app.render;

/**
 * An ASN.1 value with a string form of its own (octet and universal strings).
 */
public interface Encodable extends Asn1Element {
    /** The value as text. */
    String getStringForm();
}
