package app.render;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An OCTET STRING written in BER constructed form: its octets in pieces of at most 1000 bytes,
 * each a primitive octet string, between an indefinite length and the end-of-contents bytes.
 */
public final class ElementEnumerator extends OctetString implements ElementContainer {
    public static final int PIECE = 1000;

    public ElementEnumerator(byte[] octets) {
        super(octets);
    }

    @Override
    public byte[] getElements() {
        return content;
    }

    /** The pieces, in order. */
    public Enumeration<Asn1Element> elements() {
        Vector<Asn1Element> pieces = new Vector<>();
        for (int start = 0; start < content.length; start += PIECE) {
            pieces.addElement(new RawOctetString(Arrays.copyOfRange(content, start, Math.min(content.length, start + PIECE))));
        }
        return pieces.elements();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public int encodedLength() {
        int length = 0;
        for (Enumeration<Asn1Element> e = elements(); e.hasMoreElements();) {
            length += e.nextElement().toASN1Primitive().encodedLength();
        }
        return 2 + length + 2;
    }

    @Override
    public void encode(Asn1Output out) throws IOException {
        out.writeByte(0x24);
        out.writeByte(0x80);
        for (Enumeration<Asn1Element> e = elements(); e.hasMoreElements();) {
            e.nextElement().toASN1Primitive().encode(out);
        }
        out.writeByte(0);
        out.writeByte(0);
    }
}
