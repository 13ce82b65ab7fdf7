/*
 * Holds a sequence's encoded contents and turns them into elements only when needed. get, size and
 * the two primitive conversions expand first. encode, encodedLength and getObjects work from the
 * raw bytes while those remain, so a container that is only re-encoded or enumerated is never
 * expanded.
 */
package app.render;

import java.io.IOException;
import java.util.Enumeration;

public final class LazyContainer extends Sequence {
    public byte[] encodedData;

    public LazyContainer(byte[] encodedData) {
        this.encodedData = encodedData;
    }

    // Parses the deferred encoding into the element list and drops it.
    public final void expandElements() {
        LazyElementEnumeration pending = new LazyElementEnumeration(this.encodedData);
        while (pending.hasMoreElements()) {
            this.elements.addElement(pending.nextElement());
        }
        this.encodedData = null;
    }

    @Override
    public final synchronized Asn1Element get(int index) {
        if (this.encodedData != null) {
            expandElements();
        }
        return (Asn1Element) this.elements.elementAt(index);
    }

    @Override
    public final Primitive toDefinitePrimitive() {
        if (this.encodedData != null) {
            expandElements();
        }
        return super.toDefinitePrimitive();
    }

    @Override
    public final Primitive toPlainPrimitive() {
        if (this.encodedData != null) {
            expandElements();
        }
        return super.toPlainPrimitive();
    }

    @Override
    public final int encodedLength() {
        if (this.encodedData != null) {
            // Counts one tag byte, the length field and the content; for 10 content bytes the
            // result is lengthOf(10) + 1 + 10.
            return Asn1Lengths.lengthOf(this.encodedData.length) + 1 + this.encodedData.length;
        }
        return super.toDefinitePrimitive().encodedLength();
    }

    @Override
    public final void encode(Asn1Output out) throws IOException {
        if (this.encodedData != null) {
            // 48 is the DER tag of a constructed SEQUENCE, written with the stored contents
            // unchanged.
            out.writeEncoded(48, this.encodedData);
        } else {
            super.toDefinitePrimitive().encode(out);
        }
    }

    @Override
    public final synchronized Enumeration getObjects() {
        if (this.encodedData == null) {
            return super.getObjects();
        }
        // Each call gets a fresh enumeration over the bytes, and elements is left unfilled.
        return new LazyElementEnumeration(this.encodedData);
    }

    @Override
    public final synchronized int size() {
        if (this.encodedData != null) {
            expandElements();
        }
        return super.size();
    }
}
