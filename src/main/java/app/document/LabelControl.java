package app.document;

import app.render.ByteReader;

/**
 * A Forms 2.0 label (Forms.Label.1) read from its "contents" stream (LabelControl): the
 * properties its mask names, then the caption and the size.
 */
public final class LabelControl extends ClassFileSection {

    public LabelControl(ByteReader byteReader) {
        RecordReader recordReader = readHeader(byteReader);
        recordReader.readInt(1, 4, 31000);
        recordReader.readInt(2, 4, 31005);
        recordReader.readInt(4, 4, 31010);
        int captionLength = recordReader.readInt(8, 4, 31999);
        recordReader.readInt(16, 4, 31040);
        recordReader.readInt(64, 1, 31045);
        recordReader.readInt(128, 4, 31050);
        recordReader.readInt(256, 2, 31020);
        recordReader.readInt(512, 2, 31055);
        recordReader.readInt(1024, 2, 31060);
        recordReader.readInt(2048, 2, 31065);
        recordReader.readInt(4096, 2, 31070);
        recordReader.readString(8, captionLength, 31015);
        recordReader.dispatchOption(32, 31025);
    }
}
