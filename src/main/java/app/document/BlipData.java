package app.document;

import app.render.ByteReader;

/**
 * The picture record (OfficeArt blip) a BlipRecord holds: its body (the picture's UID, any
 * metafile header and the picture bytes) is kept as read and written back unchanged.
 */
public final class BlipData extends DataBlock {

    @Override
    public final void visit(ByteReader reader) {
        this.rawBytes = reader.readBytes(this.header.dataLength);
    }

    @Override
    public final void writeData(RecordWriter writer) {
        writer.writeBytes(this.rawBytes);
    }
}
