/*
 * Wraps an EnvelopeData, built directly or parsed from encoded bytes, and caches its body header
 * in payloadHeader. Equality and hash code depend on the payload alone, so the cached header plays
 * no part in them.
 */
package app.render;

import java.io.IOException;
import java.io.Serializable;

public class Envelope implements Serializable {

    /**
     * Both fields are written by default Java serialization.
     */
    public PayloadHeader payloadHeader;
    public EnvelopeData payload;

    public Envelope(EnvelopeData payload) {
        this.payload = payload;
        this.payloadHeader = payload.body.header;
    }

    /**
     * Reads the spec through the payload on each call rather than from a cached copy.
     */
    public final PayloadSpec getPayloadSpec() {
        return this.payload.body.spec;
    }

    public Envelope(byte[] bytes) throws IOException {
        EnvelopeData envelopeData;
        try {
            // Parse errors that surface as ClassCastException or IllegalArgumentException are
            // rewrapped as MalformedDataException with the cause kept, so callers see a single
            // failure type.
            envelopeData = EnvelopeData.fromObject(Primitive.parse(bytes));
        } catch (ClassCastException cce) {
            throw new MalformedDataException("malformed data: " + cce.getMessage(), cce);
        } catch (IllegalArgumentException iae) {
            throw new MalformedDataException("malformed data: " + iae.getMessage(), iae);
        }
        this.payload = envelopeData;
        this.payloadHeader = this.payload.body.header;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Envelope)) {
            return false;
        }
        Envelope other = (Envelope) o;
        return this.payload.equals(other.payload);
    }

    @Override
    public int hashCode() {
        int hashCode = this.payload.hashCode();
        return hashCode;
    }
}
