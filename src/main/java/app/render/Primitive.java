package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * An ASN.1 value in its primitive form. Subclasses give their DER length and write their
 * encoding; two primitives are equal when their encodings are.
 */
public abstract class Primitive implements Asn1Element {
    public abstract int encodedLength();

    public abstract boolean isConstructed();

    public abstract void encode(Asn1Output out) throws IOException;

    @Override
    public Primitive toASN1Primitive() {
        return this;
    }

    @Override
    public Primitive source() {
        return this;
    }

    /** The DER form of this value; values here already encode as DER. */
    public Primitive toDerForm() {
        return this;
    }

    /** The definite-length form of this value; values here already use definite lengths. */
    public Primitive toDLObject() {
        return this;
    }

    /** The DER encoding. */
    public final byte[] getEncoded() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(16, encodedLength()));
        try {
            encode(new Asn1Output(bytes));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot encode " + getClass().getSimpleName(), e);
        }
        return bytes.toByteArray();
    }

    /** The encoding in the named form; this library writes DER, which is also valid BER. */
    public final byte[] getEncoded(String format) {
        return getEncoded();
    }

    public boolean asn1Equals(Primitive other) {
        return other != null && Arrays.equals(getEncoded(), other.getEncoded());
    }

    /** The text of a string type; other types have none. */
    public String getStringForm() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not a string type");
    }

    /** The encoding as "#" and upper-case hex, as distinguished names show values they cannot print. */
    public String toHexString() {
        return "#" + StringUtil.toHex(getEncoded(), 0, encodedLength(), false);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Element && asn1Equals(((Asn1Element) obj).toASN1Primitive());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }

    /** The single value encoded in data; anything after it is an error. */
    public static Primitive parse(byte[] data) throws IOException {
        java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(data);
        Primitive value = new StreamReader(in).readObject();
        if (value == null) {
            throw new IOException("No object in data");
        }
        if (in.available() > 0) {
            throw new IOException("Extra data detected in stream");
        }
        return value;
    }

    /** The number of bytes a DER length field takes for a content length. */
    public static int lengthFieldSize(int length) {
        if (length < 128) {
            return 1;
        }
        int bytes = 0;
        for (int v = length; v != 0; v >>>= 8) {
            bytes++;
        }
        return bytes + 1;
    }
}
