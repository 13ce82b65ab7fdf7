package app.document;

import app.render.CanvasWrapper;
import app.render.StringUtils;

/**
 * The 8-byte header of an OfficeArt record: version (4 bits) and instance (12 bits) in the first
 * 16-bit word, the record type in the second, then the length of the data that follows. All are
 * little-endian.
 */
public final class BlockHeader {
    public int version;
    public int instance;
    public int recordType;
    public int dataLength;

    public final void write(RecordWriter writer) {
        CanvasWrapper output = writer.output;
        output.writeShort((short) ((this.version & 0xF) | (this.instance << 4)));
        output.writeShort((short) this.recordType);
        output.writeInt(this.dataLength);
    }

    @Override
    public String toString() {
        return StringUtils.format("Type:0x{0}, Version:{1}, Instance:{2}, Length:{3}",
                Integer.toHexString(this.recordType), this.version, this.instance, this.dataLength);
    }
}
