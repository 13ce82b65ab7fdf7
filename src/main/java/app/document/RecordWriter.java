package app.document;

import app.render.CanvasWrapper;
import app.render.InputSource;

/**
 * Writes drawing records to a stream: records write their fields through output, and a block reads
 * and moves the stream's position through output's stream to patch its header's length.
 */
public class RecordWriter {
    public final CanvasWrapper output;

    public RecordWriter(InputSource stream) {
        this.output = new CanvasWrapper(stream);
    }

    public final void writeByte(byte value) {
        output.writeByte(value);
    }

    public final void writeBytes(byte[] data) {
        output.writeBytes(data);
    }
}
