package app.render;

import java.io.IOException;

/** A SET in definite form; elements read from an encoding keep the order they were read in. */
public final class AsnSet extends ConstructedObject {
    public AsnSet(Asn1Source source, boolean sort) {
        super(source, sort);
    }

    /**
     * The set an object stands for: a set as it is, or a value read with the SET identifier
     * (0x31), whose contents are read as its elements.
     */
    public static ConstructedObject getInstance(Object obj) {
        if (obj instanceof ConstructedObject) {
            return (ConstructedObject) obj;
        }
        if (obj instanceof Asn1Element) {
            Primitive p = ((Asn1Element) obj).toASN1Primitive();
            if (p instanceof ConstructedObject) {
                return (ConstructedObject) p;
            }
            if (p instanceof StreamReader.Value && ((StreamReader.Value) p).identifier == 0x31) {
                try {
                    return new AsnSet(new StreamReader(((StreamReader.Value) p).contents).readAll(), false);
                } catch (IOException e) {
                    throw new IllegalArgumentException("malformed SET: " + e.getMessage(), e);
                }
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + (obj == null ? "null" : obj.getClass().getName()));
    }
}
