/*
 * Base for binary records made of a BlockHeader followed by data written by a subclass. Subclasses
 * implement writeData for output and visit for reading. write frames that output and then fixes
 * the header's data length, and toString shows the header together with rawBytes.
 */
package app.document;

import app.render.ByteReader;
import app.render.EmptyBytes;
import app.render.StringUtils;

public abstract class DataBlock {
    public BlockHeader header = new BlockHeader();

    public BlockSource owner;

    public byte[] rawBytes;

    public DataBlock(final int recordType, final int version) {
        this();
        this.header.recordType = recordType;
        this.header.version = version;
    }

    // Writes the header, then the data, then rewrites the header with the final data length.
    public final int write(final RecordWriter writer) {
        final int head = (int) writer.output.stream.getPosition();

        this.header.write(writer);

        final int dataHead = (int) writer.output.stream.getPosition();

        this.writeData(writer);

        final int tail = (int) writer.output.stream.getPosition();

        this.header.dataLength = tail - dataHead;

        // Seeking back and rewriting the header in place only works if header.write emits the same
        // number of bytes both times, or the second write would overrun the start of the data.
        writer.output.stream.seek(head);

        this.header.write(writer);

        writer.output.stream.seek(tail);

        // The returned size counts header plus data, while dataLength counts the data alone.
        return tail - head;
    }

    public DataBlock() {
    }

    public abstract void visit(final ByteReader reader);

    public abstract void writeData(final RecordWriter writer);

    @Override
    public String toString() {
        return StringUtils.format("{0}, Header:{1}, Data:{2}", getClass().getName(),
                this.header.toString(), EmptyBytes.toDisplayString(this.rawBytes));
    }
}
