package app.render;

import java.io.IOException;
import java.math.BigInteger;

/** An ASN.1 INTEGER (tag 2): the value in its shortest two's-complement bytes. */
public class IntegerValue extends Primitive {
    public final BigInteger value;

    public IntegerValue(BigInteger value) {
        this.value = value;
    }

    public IntegerValue(long value) {
        this(BigInteger.valueOf(value));
    }

    /** The INTEGER that obj is or stands for; anything else is refused. */
    public static IntegerValue getInstance(Object obj) {
        Object value = obj instanceof Asn1Element ? ((Asn1Element) obj).toASN1Primitive() : obj;
        if (value instanceof IntegerValue) {
            return (IntegerValue) value;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + (obj == null ? "null" : obj.getClass().getName()));
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public int encodedLength() {
        int length = value.toByteArray().length;
        return 1 + Asn1Lengths.lengthOf(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public void encode(Asn1Output out) throws IOException {
        out.writeEncoded(2, value.toByteArray());
    }
}
