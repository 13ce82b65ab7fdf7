/*
 * Record made of a 2-byte index and a byte payload, read from and written to a stream behind a
 * length prefix. The prefix is either a 2-byte count or a compact one-byte count of 2-byte units.
 * equals and hashCode both take the index into account.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.MathUtils;

public class LengthPrefixedRecord extends ByteArrayKey implements SizedRecord {
    /**
     * Record index, stored as a 2-byte value before the payload.
     */
    public int index;

    /**
     * The length counts the 2-byte index plus the payload. With compact, it is one byte in 2-byte units,
     * and a zero byte means the count is in the next byte.
     */
    public static LengthPrefixedRecord read(ByteReader reader, boolean compact, int version) {
        int length;
        int payloadLength;
        int recordIndex;
        if (compact) {
            int unsignedByte = reader.readByte() & 0xFF;
            if (unsignedByte == 0) {
                // Zero escape: the following byte holds the count, so a next byte of 3 gives
                // length 6.
                length = (reader.readByte() & 0xFF) * 2;
            } else {
                // Early file versions subtract one, so a byte of 3 gives length 5 there and 6
                // otherwise.
                length = (unsignedByte * 2) - (!FileVersions.isEarly(version) ? 0 : 1);
            }
        } else {
            length = reader.readShort();
        }
        payloadLength = 0;
        // A positive length always includes the 2-byte index, so length 6 reads the index and a
        // 4-byte payload; a length of 2 or less yields an empty payload.
        if (length > 0) {
            recordIndex = reader.readShort();
            payloadLength = length - 2;
        } else {
            recordIndex = 0;
        }
        return new LengthPrefixedRecord(recordIndex, payloadLength > 0 ? reader.readBytes(payloadLength) : EmptyBytes.EMPTY);
    }

    @Override
    public final void write(CanvasWrapper writer, boolean compact) {
        if (compact) {
            int size;
            // An odd payload of 5 bytes gives size 8 and a count byte of 4; an even payload of 4
            // bytes writes a zero byte and then 3.
            if (app.render.MathUtil.isOdd(bytes.length)) {
                size = bytes.length + 3;
            } else {
                writer.writeByte((byte) 0);
                size = bytes.length + 2;
            }
            writer.writeByte((byte) (size / 2));
        } else {
            // The non-compact form writes the payload length plus 2 for the index.
            writer.writeShort((short) (bytes.length + 2));
        }
        writer.writeShort((short) index);
        writer.writeBytes(bytes);
    }

    @Override
    public final int getSize() {
        // Payload length plus 3, rounded up to even: 4 or 5 payload bytes both give 8.
        int length = bytes.length + 3;
        return app.render.MathUtil.isOdd(length) ? 1 + length : length;
    }

    @Override
    public boolean equals(Object obj) {
        if (MathUtil.isSameRef(null, obj)) {
            return false;
        }
        if (MathUtil.isSameRef(this, obj)) {
            return true;
        }
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (obj.getClass() != LengthPrefixedRecord.class) {
            return false;
        }
        LengthPrefixedRecord other = (LengthPrefixedRecord) obj;
        return EmptyBytes.arraysEqual(bytes, other.bytes) && index == other.index;
    }

    public LengthPrefixedRecord() {
    }

    public LengthPrefixedRecord(int index, byte[] bArr) {
        super(bArr);
        this.index = index;
    }

    @Override
    public int hashCode() {
        // Mixes the index into the base class hash by XOR, in line with equals, which also
        // compares the index.
        return super.hashCode() ^ this.index;
    }
}
