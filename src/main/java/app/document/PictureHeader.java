/*
 * Reads a fixed-layout header in stream order: a record header, a flag byte where nonzero means
 * true, three skipped bytes, then 32 bytes of data.
 */
package app.document;

import app.render.ByteReader;

public final class PictureHeader {
    public RecordHeader header;
    public boolean hasFlag;
    public byte[] data;
  
    public PictureHeader(ByteReader reader) {
        this.header = new RecordHeader(reader);
        this.hasFlag = reader.readByte() != 0;
        reader.readByte();
        reader.readByte();
        reader.readByte();
        this.data = reader.readBytes(32);
    }
}
