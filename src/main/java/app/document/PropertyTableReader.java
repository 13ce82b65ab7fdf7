package app.document;

import app.render.ByteReader;

/**
 * A Forms 2.0 image (Forms.Image.1) read from its "contents" stream (ImageControl): the border,
 * the background, how the picture is sized and placed, then the size.
 */
public final class PropertyTableReader extends ClassFileSection {

    public PropertyTableReader(ByteReader byteReader) {
        byteReader.readShort();
        byteReader.readShort();
        int mask = byteReader.readInt();
        RecordReader recordReader = new RecordReader(byteReader, attributes);
        recordReader.flags = mask;
        // Bits 1 and 2 are unused.
        recordReader.readInt(8, 4, 31050);
        recordReader.readInt(16, 4, 31005);
        recordReader.readInt(32, 1, 31020);
        recordReader.readInt(64, 1, 31045);
        recordReader.readInt(128, 1, 31210);
        recordReader.readInt(256, 1, 31055);
        recordReader.readInt(1024, 2, 31060);
        recordReader.readInt(2048, 1, 31215);
        recordReader.readInt(8192, 4, 31010);
        recordReader.readInt(16384, 2, 31070);
        recordReader.dispatchOption(512, 31025);
        // Bits 4 (AutoSize) and 4096 (PictureTiling) are stored only as flags.
        attributes.setFlag(31505, (mask & 4) != 0);
        attributes.setFlag(31510, (mask & 4096) != 0);
    }
}
