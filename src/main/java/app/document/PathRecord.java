package app.document;

import app.render.CharsetInfo;

/**
 * A registered reference (type 13): the library id (the path) of a type library that the project
 * uses, between a size and two reserved values.
 */
public final class PathRecord extends VbaReference {
    public String path;

    public PathRecord(String name) {
        super(name);
    }

    @Override
    public final void readBody(RecordReader2 reader) {
        reader.skipHeader();
        path = reader.readString();
        reader.readInt();
        reader.readShort();
    }

    @Override
    public final void writeBody(RecordWriter2 writer) {
        writer.writeStringRecord((short) 0x16, name);
        writer.writeEncodedRecord((short) 0x3e, CharsetInfo.getDefault(), name);
        writer.output.writeShort((short) 13);
        // The size covers the library id's length, the id and the two reserved values.
        writer.output.writeInt(writer.encoding.getBytes(path).length + 10);
        writer.writeString(writer.encoding, path);
        writer.output.writeInt(0);
        writer.output.writeShort((short) 0);
    }
}
