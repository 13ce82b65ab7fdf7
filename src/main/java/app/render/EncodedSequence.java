package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/// <summary>
/// External value that encodes its references, its descriptor and an
/// explicitly tagged content object as one constructed element.
/// </summary>
public final class EncodedSequence extends ExternalBase {
    public EncodedSequence(Oid directReference, IntegerValue indirectReference, Primitive dataValueDescriptor,
                           int encoding, Primitive externalContent)
    { super(directReference, indirectReference, dataValueDescriptor, encoding, externalContent); }

    @Override
    public final int getLength() {
    	// Each call encodes the whole value again only to measure its length.
    	return getEncodedBytes().length;
    }

    @Override
    public final void encodeTo(Asn1Output output)
            throws IOException {
    	// Absent parts are skipped; the order of references, descriptor, then tagged content must
    	// not change, since it decides the encoded layout.
    	ByteArrayOutputStream buff = new ByteArrayOutputStream();
    	if (directReference != null)
    		buff.write(directReference.getEncoded("DER"));
    	if (indirectReference != null)
    		buff.write(indirectReference.getEncoded("DER"));
    	if (dataValueDescriptor != null)
    		buff.write(dataValueDescriptor.getEncoded("DER"));
    	buff.write(new ExplicitTaggedObject(true, encoding, externalContent)
    			.getEncoded("DER"));

      // Constructed flag 32, tag number 8.
      output.writeEncoded(32,
    		  8, buff.toByteArray());
    }
}
