package app.render;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes ASN.1 encodings (identifier, length, contents) to a byte stream. Objects are written
 * in the form their primitives encode; DerStreamWriter forces DER.
 */
public class Asn1Output {
    public final OutputStream stream;

    public Asn1Output(OutputStream stream) {
        this.stream = stream;
    }

    public void writeByte(int b) {
        try {
            stream.write(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(byte[] bytes) {
        try {
            stream.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A definite length: one byte below 128, otherwise 0x80 plus the count of length bytes. */
    public void writeLength(int length) {
        if (length < 128) {
            writeByte(length);
            return;
        }
        int octets = Asn1Lengths.lengthOf(length) - 1;
        writeByte(0x80 | octets);
        for (int shift = (octets - 1) * 8; shift >= 0; shift -= 8) {
            writeByte(length >>> shift);
        }
    }

    /**
     * The identifier octets: class and constructed bits in flags, then the tag number, in the
     * low five bits when below 31 and otherwise in base-128 octets after 0x1F.
     */
    public void writeIdentifier(int flags, int tagNo) {
        if (tagNo < 31) {
            writeByte(flags | tagNo);
            return;
        }
        writeByte(flags | 0x1F);
        int octets = Asn1Lengths.tagLength(tagNo) - 1;
        for (int i = octets - 1; i >= 0; i--) {
            int group = (tagNo >>> (7 * i)) & 0x7F;
            writeByte(i > 0 ? group | 0x80 : group);
        }
    }

    public void writeTag(int flags, int tagNo) {
        writeIdentifier(flags, tagNo);
    }

    /** A universal tag byte, the length and the contents. */
    public void writeEncoded(int tag, byte[] contents) {
        writeByte(tag);
        writeLength(contents.length);
        write(contents);
    }

    /** An identifier of the given class flags and tag number, the length and the contents. */
    public void writeEncoded(int flags, int tagNo, byte[] contents) {
        writeIdentifier(flags, tagNo);
        writeLength(contents.length);
        write(contents);
    }

    /** Writes the object's primitive form; null is an error. */
    public void writeObject(Asn1Element element) {
        if (element == null) {
            throw new IllegalArgumentException("null object detected");
        }
        try {
            element.toASN1Primitive().encode(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** This writer for the BER form, which takes any encoding as it is. */
    public Asn1Output toBer() {
        return this;
    }

    /** A writer that forces the DER form onto the same stream. */
    public Asn1Output toDer() {
        return new DerStreamWriter(stream);
    }
}
