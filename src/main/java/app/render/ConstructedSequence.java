package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Constructed tagged object written with indefinite length.
 *
 * <p>The contents are the BER encodings of the given elements; {@link #encode(Asn1Output)}
 * writes them after the identifier and closes them with an end-of-contents marker.</p>
 */
public final class ConstructedSequence extends TaggedContent
{
    public ConstructedSequence(final int tag, final Asn1Source sBuf) throws IOException
    {
        // Always marked constructed; the contents are the elements' BER encodings joined in order.
        super(true, tag, getBytes(sBuf));
    }
    
    private static byte[] getBytes(final Asn1Source sBuf) throws IOException
    {
        final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        for (int i = 0; i != sBuf.size(); ++i)
        {
            try
            {
                // Every element must be an AsnObject, or the cast throws.
                bOut.write(((AsnObject)sBuf.get(i)).getEncoded("BER"));
            }
            catch (IOException e)
            {
                throw new ParseWrapperException("malformed object: " + e, e);
            }
        }
        return bOut.toByteArray();
    }
    
    @Override
    public final void encode(final Asn1Output out) throws IOException
    {
        // 96 sets the application-class and constructed bits (0x40 | 0x20); 64 sets only the
        // application class.
        out.writeIdentifier((this.constructed ? 96 : 64), this.tag);
        // 0x80 in the length position means indefinite length, which the two zero bytes below
        // close as end-of-contents.
        out.writeByte(128);
        out.stream.write(this.contents);
        out.writeByte(0);
        out.writeByte(0);
    }
}
