/*
 * Wraps a byte array as a primitive ASN.1 value whose string form is the bytes decoded as UTF-8.
 * Equality and hash code both depend only on the byte content, and encoding writes the bytes under
 * tag number 12.
 */
package app.render;

import java.io.IOException;

public final class OctetStringValue
    extends Primitive
    implements Encodable
{
    public final byte[] octets;

    public OctetStringValue(byte[] octets)
    {
        // The array is stored as given, so later changes by the caller show through.
        this.octets = octets;
    }

    @Override
    public final String getStringForm()
    {
        return TextCodec.decodeUtf8(octets);
    }

    @Override
    public final int hashCode()
    {
        return BitOps.arrayHash(octets);
    }

    // Tag byte, length octets and content.
    @Override
    public final int encodedLength()
    {
        int length = octets.length;
        int lengthOfLength = Asn1Lengths.lengthOf(length);
        return 1 + lengthOfLength + length;
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final void encode(Asn1Output sink)
        throws IOException
    {
        sink.writeEncoded(12, octets);
    }

    @Override
    public final boolean asn1Equals(Primitive other)
    {
        // A value of any other Primitive type is unequal even with the same bytes.
        if (!(other instanceof OctetStringValue))
        {
            return false;
        }

        OctetStringValue value = (OctetStringValue)other;
        return BitOps.areEqual(octets, value.octets);
    }

    @Override
    public final String toString()
    {
        return getStringForm();
    }
}
