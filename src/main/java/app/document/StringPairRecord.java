/*
 * Holds a title, an author, a size and flags for a named reference record; they are read in a
 * fixed order and written after two records carrying the name.
 */
package app.document;

public final class StringPairRecord extends VbaReference {

    public String title, author;
    public int size;
    public short flags;
    
    public StringPairRecord(String path) {
        super(path);
    }

    @Override
    public final void readBody(RecordReader2 reader) {
        // The fields follow the header in the same order writeBody emits them: title, author,
        // size, flags.
        reader.skipHeader();
        title = reader.readString();
        author = reader.readString();
        size = reader.input.readInt();
        flags = reader.readShort();
    }

    @Override
    public final void writeBody(RecordWriter2 writer) {
        // The name goes out twice, as record 0x16 in the writer's encoding and as record 0x3e in
        // the Unicode encoding.
        writer.writeStringRecord((short)0x16, name);

        final app.render.CharsetInfo unicode = TextEncodings.select(true);
        writer.writeEncodedRecord((short)0x3e, unicode, name);

        short recordType = (short) 14;
        writer.output.writeShort(recordType);

        byte[] titleBytes = writer.encoding.getBytes(title);
        byte[] authorBytes = writer.encoding.getBytes(author);
        // The length counts the title and author bytes in the writer's encoding plus a fixed 14,
        // and it is computed with the same encoding that writeString then uses.
        final int length = titleBytes.length + authorBytes.length + 14;

        writer.output.writeInt(length);
        writer.writeString(writer.encoding, title);
        writer.writeString(writer.encoding, author);
        writer.output.writeInt(size);
        writer.output.writeShort(flags);
    }

}
