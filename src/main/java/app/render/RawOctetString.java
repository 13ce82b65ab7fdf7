/*
 * Encodes its bytes as one primitive OCTET STRING with tag 4 and the content written as is;
 * encodedLength counts one tag byte, the length field and the content.
 */
package app.render;

import java.io.IOException;

public final class RawOctetString extends OctetString {
    public RawOctetString(byte[] str) {
        super(str);
    }

    @Override
    public final int encodedLength() {
        return Asn1Lengths.lengthOf(this.content.length) + 1 + this.content.length;
    }

    @Override
    public final void encode(Asn1Output out) throws IOException {
        out.writeEncoded(4, this.content);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }
}
