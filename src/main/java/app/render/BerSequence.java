/*
 * Encodes the held elements as a BER constructed value in indefinite-length form: tag byte 49,
 * length byte 128, each element in turn, then two zero end-of-contents bytes.
 */
package app.render;

import java.io.IOException;
import java.util.Enumeration;

public final class BerSequence extends ConstructedObject {
	public BerSequence(Asn1Source source) {
		super(source, false);
	}

	/**
	 * Must match what encode writes: the element lengths plus four fixed bytes, so an empty
	 * collection gives 4.
	 */
	@Override public final int encodedLength() {
		int len = 0;
		for (Enumeration<Asn1Element> e = elements(); e.hasMoreElements();) {
			len += e.nextElement().source().encodedLength();
		}
		len += 2; // tag and indefinite length
		len += 2; // end of contents
		return len;
	}

	@Override public final void encode(Asn1Output out) throws IOException {
		out.writeByte(49); // SET tag
		out.writeByte(128); // indefinite form
		for (Enumeration<Asn1Element> e = elements(); e.hasMoreElements();) {
			Asn1Element elem = e.nextElement();
			out.writeObject(elem);
		}
		out.writeByte(0); // end of contents
		out.writeByte(0);
	}
}
