package app.document;

import app.render.ByteReader;

/**
 * A Forms 2.0 spin button (Forms.SpinButton.1) read from its "contents" stream
 * (SpinButtonControl): the colours, the range and position, the step, then the size.
 */
public final class SpinButtonControl extends ClassFileSection {

    public SpinButtonControl(ByteReader byteReader) {
        RecordReader recordReader = readHeader(byteReader);
        recordReader.readInt(1, 4, 31000);
        recordReader.readInt(2, 4, 31005);
        recordReader.readInt(4, 4, 31010);
        // Bit 8 is the size, read last; bit 16 is unused.
        recordReader.readInt(32, 4, 31160);
        recordReader.readInt(64, 4, 31165);
        recordReader.readInt(128, 4, 31170);
        recordReader.readInt(256, 4, 31175);
        recordReader.readInt(512, 4, 31180);
        recordReader.readInt(1024, 4, 31185);
        recordReader.readInt(2048, 4, 31195);
        recordReader.readInt(4096, 4, 31205);
        recordReader.readInt(8192, 2, 31070);
        recordReader.readInt(16384, 1, 31045);
        recordReader.dispatchOption(8, 31025);
    }
}
