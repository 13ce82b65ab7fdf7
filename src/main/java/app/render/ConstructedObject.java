package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 SET: its elements, which DER keeps sorted by their encodings (sorted is asked for at
 * construction). Written here in definite form under tag 0x31; subclasses may write otherwise.
 */
public abstract class ConstructedObject extends Primitive {
    public final Vector<Asn1Element> items = new Vector<>();

    protected ConstructedObject(Asn1Source source, boolean sort) {
        for (int i = 0; i < source.size(); i++) {
            items.addElement((Asn1Element) source.get(i));
        }
        if (sort) {
            sortByEncoding();
        }
    }

    public final Enumeration<Asn1Element> elements() {
        return items.elements();
    }

    public final int size() {
        return items.size();
    }

    public final Asn1Element getObjectAt(int index) {
        return items.elementAt(index);
    }

    /** DER order: by encoding, byte by byte unsigned, a shorter prefix first. */
    private void sortByEncoding() {
        items.sort((a, b) -> {
            byte[] x = a.toASN1Primitive().getEncoded();
            byte[] y = b.toASN1Primitive().getEncoded();
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                int d = (x[i] & 0xFF) - (y[i] & 0xFF);
                if (d != 0) {
                    return d;
                }
            }
            return x.length - y.length;
        });
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public int encodedLength() {
        int length = 0;
        for (Asn1Element e : items) {
            length += e.toASN1Primitive().encodedLength();
        }
        return 1 + lengthFieldSize(length) + length;
    }

    @Override
    public void encode(Asn1Output out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Asn1Output inner = new Asn1Output(bytes);
        for (Asn1Element e : items) {
            e.toASN1Primitive().encode(inner);
        }
        out.writeEncoded(0x31, bytes.toByteArray());
    }
}
