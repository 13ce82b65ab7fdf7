package app.render;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 values one after another from a stream: sequences (their elements read in turn),
 * object identifiers and octet strings as their types, any other value kept as its tag and
 * contents. Definite and indefinite (BER) lengths are read.
 */
public class StreamReader {
    public final InputStream input;

    public StreamReader(InputStream input) {
        this.input = input;
    }

    public StreamReader(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    /** Every value up to the end of the stream. */
    public final Asn1Source readAll() throws IOException {
        Asn1Source all = new Asn1Source();
        for (Primitive p = readObject(); p != null; p = readObject()) {
            all.add(p);
        }
        return all;
    }

    /** The next value, or null at the end of the stream (or at an end-of-contents marker). */
    public final Primitive readObject() throws IOException {
        int first = input.read();
        if (first < 0) {
            return null;
        }
        int tagNo = first & 0x1F;
        if (tagNo == 0x1F) {
            tagNo = 0;
            int b;
            do {
                b = input.read();
                if (b < 0) {
                    throw new IOException("EOF inside tag");
                }
                tagNo = (tagNo << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        int length = readLength();
        if (first == 0 && length == 0) {
            return null;
        }
        boolean constructed = (first & 0x20) != 0;
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite length primitive encoding encountered");
            }
            Sequence children = new Sequence();
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            for (Primitive p = readObject(); p != null; p = readObject()) {
                children.elements.addElement(p);
                encoded.write(p.getEncoded());
            }
            return first == 0x30 ? children : new Value(first, tagNo, encoded.toByteArray());
        }
        byte[] contents = readFully(length);
        if (first == 0x30) {
            Sequence sequence = new Sequence();
            StreamReader inner = new StreamReader(contents);
            for (Primitive p = inner.readObject(); p != null; p = inner.readObject()) {
                sequence.elements.addElement(p);
            }
            return sequence;
        }
        if (first == 0x06) {
            return Oid.fromContents(contents);
        }
        if (first == 0x04) {
            return new RawOctetString(contents);
        }
        if (first == 0x02) {
            return new IntegerValue(new java.math.BigInteger(contents));
        }
        return new Value(first, tagNo, contents);
    }

    private int readLength() throws IOException {
        int b = input.read();
        if (b < 0) {
            throw new IOException("EOF found when length expected");
        }
        if (b == 0x80) {
            return -1;
        }
        if (b < 0x80) {
            return b;
        }
        int octets = b & 0x7F;
        if (octets > 4) {
            throw new IOException("DER length more than 4 bytes: " + octets);
        }
        int length = 0;
        for (int i = 0; i < octets; i++) {
            int next = input.read();
            if (next < 0) {
                throw new IOException("EOF found reading length");
            }
            length = (length << 8) | next;
        }
        if (length < 0) {
            throw new IOException("corrupted stream - negative length found");
        }
        return length;
    }

    private byte[] readFully(int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[Math.min(8192, Math.max(length, 1))];
        int remaining = length;
        while (remaining > 0) {
            int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new IOException("EOF found inside value of length " + length);
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /** A value of a type read as its identifier octet, tag number and contents. */
    public static final class Value extends Primitive {
        public final int identifier;
        public final int tagNo;
        public final byte[] contents;

        Value(int identifier, int tagNo, byte[] contents) {
            this.identifier = identifier;
            this.tagNo = tagNo;
            this.contents = contents;
        }

        @Override
        public int encodedLength() {
            return Asn1Lengths.tagLength(tagNo) + lengthFieldSize(contents.length) + contents.length;
        }

        @Override
        public boolean isConstructed() {
            return (identifier & 0x20) != 0;
        }

        @Override
        public void encode(Asn1Output out) {
            out.writeIdentifier(identifier & 0xE0, tagNo);
            out.writeLength(contents.length);
            out.write(contents);
        }
    }
}
