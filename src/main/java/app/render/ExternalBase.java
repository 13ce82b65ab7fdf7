package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 EXTERNAL value: optional direct and indirect references, an optional descriptor, and
 * the content under the encoding choice it is tagged with (0 single-ASN1-type, 1 octet-aligned,
 * 2 arbitrary). Subclasses write the encoding; its length is that encoding's.
 */
public abstract class ExternalBase extends Primitive {
    public final Oid directReference;
    public final IntegerValue indirectReference;
    public final Primitive dataValueDescriptor;
    public final int encoding;
    public final Primitive externalContent;

    protected ExternalBase(Oid directReference, IntegerValue indirectReference, Primitive dataValueDescriptor,
            int encoding, Primitive externalContent) {
        if (encoding < 0 || encoding > 2) {
            throw new IllegalArgumentException("invalid encoding value: " + encoding);
        }
        this.directReference = directReference;
        this.indirectReference = indirectReference;
        this.dataValueDescriptor = dataValueDescriptor;
        this.encoding = encoding;
        this.externalContent = externalContent;
    }

    public abstract int getLength();

    public abstract void encodeTo(Asn1Output output) throws IOException;

    /** The whole encoding, written afresh. */
    public final byte[] getEncodedBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            encodeTo(new Asn1Output(bytes));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot encode EXTERNAL", e);
        }
        return bytes.toByteArray();
    }

    @Override
    public final int encodedLength() {
        return getLength();
    }

    @Override
    public final boolean isConstructed() {
        return true;
    }

    @Override
    public final void encode(Asn1Output out) throws IOException {
        encodeTo(out);
    }
}
