package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 multi-page (Forms.MultiPage.1). Its storage's "x" stream holds a PageProperties
 * record for each page, then the MultiPageProperties record, then a 4-byte id for each page; the
 * page count and the control's id are read into attributes.
 */
public final class MultiPageControl extends ClassFileSection {

    public MultiPageControl(OleStorage storage) {
        super(storage);
        ByteReader reader = new ByteReader(storage.getStream("x"));
        // Each record gives its byte count after the version, so records are passed over until
        // the one followed by exactly one id per record before it: the MultiPageProperties.
        int pages = 0;
        long start;
        while (true) {
            start = reader.stream.getPosition();
            reader.readShort();
            reader.skip(reader.readShort() & 0xFFFF);
            if (reader.remaining() == 4L * pages) {
                break;
            }
            pages++;
        }
        reader.stream.setPosition(start + 4);
        int mask = reader.readInt();
        RecordReader rr = new RecordReader(reader, attributes);
        rr.flags = mask;
        // Bit 1 is unused.
        rr.readInt(2, 4, 31270);
        rr.readInt(4, 4, 31275);
    }
}
