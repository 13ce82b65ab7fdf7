package app.document;

import app.render.BlipSource;
import app.render.ByteReader;
import app.render.CanvasWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A picture record of the binary drawing format (an OfficeArt BLIP, [MS-ODRAW] 2.2.23-2.2.31): its
 * fixed header is the 8-byte record header, the 16-byte unique id of the picture and the one-byte
 * tag that subclasses read and write themselves (ImageBlip), HEADER_LENGTH bytes in all. The record
 * type gives the picture format, numbered as MSOBLIPTYPE (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG,
 * 7 DIB, 17 TIFF, 18 CMYK JPEG).
 */
public abstract class BlipBase {
    /** Record header (8), rgbUid1 (16) and tag (1). */
    public static final int HEADER_LENGTH = 25;

    public BlipSource source;
    /** The record header's version and instance, as read (written back unchanged when set). */
    public int version;
    public int instance = -1;
    /** rgbUid1: the picture's unique id. */
    public byte[] uid;
    private int format;

    public BlipBase() {
    }

    public BlipBase(BlipSource source) {
        this.source = source;
    }

    public final BlipSource getSource() {
        return source;
    }

    public final int getFormat() {
        return format;
    }

    public final void setFormat(int format) {
        this.format = format;
    }

    public abstract byte[] getData();

    public abstract void readFrom(ByteReader reader);

    public abstract void writeTo(RecordWriter writer);

    public abstract int getKind();

    /** Reads the record header and the unique id; the format follows from the record type. */
    public final void readHeader(ByteReader reader) {
        int word = reader.readShort() & 0xFFFF;
        version = word & 0xF;
        instance = word >>> 4;
        int recordType = reader.readShort() & 0xFFFF;
        // The record length is not kept: the data's own length is measured on writing.
        reader.readInt();
        uid = reader.readBytes(16);
        format = formatOf(recordType);
    }

    /**
     * Writes the record header (type from the format, length of the unique id, tag and stored data)
     * and the unique id; the subclass writes its tag and data after it.
     */
    public final void writeHeader(RecordWriter writer) {
        byte[] data = getData();
        int dataLength = data == null ? 0 : data.length;
        // A DIB is stored without the 14-byte bitmap file header (ImageBlip.writeTo).
        if (format == 7) {
            dataLength = Math.max(0, dataLength - 14);
        }
        CanvasWrapper output = writer.output;
        int inst = instance >= 0 ? instance : instanceOf(format);
        output.writeShort((short) ((version & 0xF) | (inst << 4)));
        output.writeShort((short) recordTypeOf(format));
        output.writeInt(16 + 1 + dataLength);
        output.writeBytes(uid != null && uid.length == 16 ? uid : makeUid(data));
    }

    private static int formatOf(int recordType) {
        switch (recordType) {
            case 0xF01A:
                return 2;
            case 0xF01B:
                return 3;
            case 0xF01C:
                return 4;
            case 0xF01D:
                return 5;
            case 0xF01E:
                return 6;
            case 0xF01F:
                return 7;
            case 0xF029:
                return 17;
            case 0xF02A:
                return 18;
            default:
                return 1;
        }
    }

    private static int recordTypeOf(int format) {
        switch (format) {
            case 2:
                return 0xF01A;
            case 3:
                return 0xF01B;
            case 4:
                return 0xF01C;
            case 5:
                return 0xF01D;
            case 6:
                return 0xF01E;
            case 7:
                return 0xF01F;
            case 17:
                return 0xF029;
            case 18:
                return 0xF02A;
            default:
                throw new IllegalStateException("No picture record for format " + format);
        }
    }

    /** The recInstance for a picture with one unique id ([MS-ODRAW] 2.2.24-2.2.31). */
    private static int instanceOf(int format) {
        switch (format) {
            case 2:
                return 0x3D4;
            case 3:
                return 0x216;
            case 4:
                return 0x542;
            case 5:
                return 0x46A;
            case 6:
                return 0x6E0;
            case 7:
                return 0x7A8;
            case 17:
                return 0x6E4;
            case 18:
                return 0x6E2;
            default:
                return 0;
        }
    }

    /**
     * A unique id for a picture that has none: the MD5 digest of its bytes (the format asks for an
     * MD4 digest, which the JDK does not offer; MD5 is the project's own choice, still 16 bytes).
     */
    private static byte[] makeUid(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[16];
        }
    }
}
