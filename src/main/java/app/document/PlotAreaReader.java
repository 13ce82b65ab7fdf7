/*
 * Reads one record from a ByteReader in its constructor: two discarded shorts, a 32-bit flags
 * word, then fields read through a RecordReader, each call pairing a power-of-two mask with an
 * attribute key.
 */
package app.document;

import app.render.ByteReader;

public final class PlotAreaReader extends ClassFileSection {

    public PlotAreaReader(ByteReader byteReader) {

        byteReader.readShort();
        byteReader.readShort();

        int rdwLen = (int) (byteReader.readInt() & 4294967295L);

        RecordReader recordReader = new RecordReader(byteReader, attributes);
        recordReader.flags = rdwLen;

        recordReader.readInt(1, 4, 31000);
        recordReader.readInt(2, 4, 31005);
        recordReader.readInt(4, 4, 31010);

        // The value read under mask 8 is passed on to the string read under the same mask.
        int nsResIndex
                = recordReader.readInt(8, 4, 31999);

        recordReader.readInt(16, 4, 31040);
        recordReader.readInt(64, 1, 31045);
        recordReader.readInt(128, 2, 31060);
        recordReader.readInt(256, 2, 31065);
        recordReader.readInt(1024, 2, 31070);
        recordReader.readString(8, nsResIndex, 31015);
        recordReader.dispatchOption(32, 31025);

        // Bit 512 is not read from the stream; it is stored directly as a boolean attribute.
        attributes.setFlag(31500
                , (rdwLen & 512) != 0);
    }
}
