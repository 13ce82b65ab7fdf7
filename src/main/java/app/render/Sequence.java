package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/** An ASN.1 SEQUENCE: its elements in order, DER-encoded under tag 0x30. */
public class Sequence extends Primitive {
    public final Vector<Object> elements = new Vector<>();

    public Sequence() {
    }

    public Sequence(Asn1Element... items) {
        for (Asn1Element item : items) {
            elements.addElement(item);
        }
    }

    /** A sequence of the elements as given. */
    public static Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Sequence) {
            return (Sequence) obj;
        }
        if (obj instanceof Asn1Element) {
            Primitive primitive = ((Asn1Element) obj).toASN1Primitive();
            if (primitive instanceof Sequence) {
                return (Sequence) primitive;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public static Sequence fromObject(Object obj) {
        return getInstance(obj);
    }

    public Asn1Element get(int index) {
        return (Asn1Element) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    public Enumeration getObjects() {
        return elements.elements();
    }

    /** A plain sequence holding the same elements (any deferred encoding already read). */
    public Primitive toDefinitePrimitive() {
        Sequence copy = new Sequence();
        for (int i = 0; i < size(); i++) {
            copy.elements.addElement(get(i));
        }
        return copy;
    }

    public Primitive toPlainPrimitive() {
        return toDefinitePrimitive();
    }

    private byte[] contents() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Asn1Output out = new Asn1Output(bytes);
        for (int i = 0; i < size(); i++) {
            get(i).toASN1Primitive().encode(out);
        }
        return bytes.toByteArray();
    }

    @Override
    public int encodedLength() {
        int length = 0;
        for (int i = 0; i < size(); i++) {
            length += get(i).toASN1Primitive().encodedLength();
        }
        return 1 + lengthFieldSize(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public void encode(Asn1Output out) throws IOException {
        out.writeEncoded(0x30, contents());
    }

    @Override
    public boolean asn1Equals(Primitive other) {
        if (!(other instanceof Sequence)) {
            return false;
        }
        Sequence s = (Sequence) other;
        if (s.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!get(i).toASN1Primitive().asn1Equals(s.get(i).toASN1Primitive())) {
                return false;
            }
        }
        return true;
    }
}
