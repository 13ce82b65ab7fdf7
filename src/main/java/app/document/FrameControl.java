package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 frame (Forms.Frame.1), a control that holds others: its own properties are the
 * FormControl at the start of its storage's "f" stream (the sites of its children follow them).
 */
public final class FrameControl extends ClassFileSection {

    public FrameControl(OleStorage storage) {
        super(storage);
        ByteReader reader = new ByteReader(storage.getStream("f"));
        RecordReader rr = readHeader(reader);
        // Bits 1, 16, 32 and 16384 are unused; 1024, 2048 and 4096 are the sizes read at the end.
        rr.readInt(2, 4, 31005);
        rr.readInt(4, 4, 31000);
        rr.readInt(8, 4, 31220);
        rr.readInt(64, 4, 31225);
        rr.readInt(128, 1, 31020);
        rr.readInt(256, 1, 31045);
        rr.readInt(512, 1, 31085);
        rr.readInt(8192, 4, 31230);
        rr.readInt(32768, 2, 31070);
        rr.readInt(65536, 1, 31235);
        rr.readInt(131072, 1, 31055);
        rr.readInt(262144, 4, 31050);
        int captionLength = rr.readInt(524288, 4, 31999);
        rr.readInt(1048576, 2, 31240);
        rr.readInt(2097152, 2, 31060);
        rr.readInt(4194304, 4, 31245);
        rr.readInt(8388608, 1, 31215);
        rr.readInt(33554432, 1, 31210);
        rr.readInt(67108864, 4, 31260);
        rr.readInt(134217728, 4, 31265);
        // The displayed size, the logical size and the scroll position, then the caption.
        rr.dispatchOption(1024, 31025);
        rr.dispatchOption(2048, 31250);
        rr.dispatchOption(4096, 31255);
        rr.readString(524288, captionLength, 31015);
        // Bit 16777216 (PictureTiling) is stored only as a flag.
        attributes.setFlag(31510, (rr.flags & 16777216) != 0);
    }
}
