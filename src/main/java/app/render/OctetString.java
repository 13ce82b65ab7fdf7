package app.render;

/** An ASN.1 OCTET STRING: its content bytes; equal when the contents are. */
public abstract class OctetString extends Primitive {
    public final byte[] content;

    public OctetString(byte[] content) {
        if (content == null) {
            throw new NullPointerException("'string' cannot be null");
        }
        this.content = content;
    }

    public final byte[] getOctets() {
        return content;
    }

    @Override
    public boolean asn1Equals(Primitive other) {
        return other instanceof OctetString && java.util.Arrays.equals(content, ((OctetString) other).content);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(content);
    }

    @Override
    public String toString() {
        return "#" + StringUtil.toHex(content, 0, content.length, true);
    }
}
