package app.render;

import java.io.IOException;

/**
 * A context-tagged value in DER: explicitly tagged, the tag (constructed) wraps the whole inner
 * encoding; implicitly tagged, the tag takes the place of the inner one over the same contents.
 */
public class ExplicitTaggedObject extends TaggedElement {
    public ExplicitTaggedObject(boolean explicit, int tagNo, Asn1Element object) {
        super(explicit, tagNo, object);
    }

    @Override
    public int encodedLength() {
        int length = empty ? 0 : contents().length;
        return Asn1Lengths.tagLength(tagNo) + Asn1Lengths.lengthOf(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return empty || explicit || object.toASN1Primitive().isConstructed();
    }

    @Override
    public void encode(Asn1Output out) throws IOException {
        out.writeEncoded(isConstructed() ? 0xA0 : 0x80, tagNo, empty ? new byte[0] : contents());
    }

    /** The inner value's whole encoding when explicit, else its contents without tag and length. */
    private byte[] contents() {
        byte[] inner = object.toASN1Primitive().getEncoded();
        if (explicit) {
            return inner;
        }
        int i = 1;
        if ((inner[0] & 0x1f) == 0x1f) {
            while ((inner[i++] & 0x80) != 0) {
                // long-form tag number octets
            }
        }
        int first = inner[i] & 0xff;
        i += first < 0x80 ? 1 : 1 + (first & 0x7f);
        return java.util.Arrays.copyOfRange(inner, i, inner.length);
    }
}
