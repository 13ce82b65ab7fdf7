/*
 * A VbaReference record that reads and writes its body as two length-prefixed strings, name2 and
 * label, with surrounding fields, a 16-byte block and a trailing int. readBody keeps only name2,
 * label, the 16 bytes and trailer, and reads past the rest. writeBody rebuilds those other fields
 * from name, the record type and fixed values.
 */
package app.document;

import app.render.CharsetInfo;

public class NameRecord extends VbaReference {
    public int trailer;
    public String label;
    public byte[] data;
    public String name2;

    @Override
    public void readBody(RecordReader2 reader) {
        reader.readInt();
        name2 = reader.readString();
        reader.readInt();
        reader.readShort();
        // Only when the next record id is 22 is the record with id 62 read; otherwise reading goes
        // straight on.
        if(reader.readRecordId() == 22) {
            reader.readUnicodeRecord(62);
        }
        reader.readShort();
        reader.readInt();
        label = reader.readString();
        reader.readInt();
        reader.readShort();
        data = reader.input.readBytes(16);
        trailer = reader.readInt();

    }

    public int getType() {
        return 47;
    }

    @Override
    public void writeBody(RecordWriter2 writer) {
        // name is written twice, as a plain string record with id 22 and as an encoded record with
        // id 62 in the default charset.
        writer.writeStringRecord((short)22, this.name);
        writer.writeEncodedRecord((short)62, CharsetInfo.getDefault(), this.name);
        short type = (short)this.getType();
        writer.output.writeShort(type);
        // The length is the encoded byte count of name2 plus 10; for example, a 4-byte name2
        // writes 14.
        int length = writer.encoding.getBytes(this.name2).length + 10;
        writer.output.writeInt(length);
        String text = this.name2;
        writer.writeString(writer.encoding, text);
        writer.output.writeInt(0);
        writer.writeEmpty();
        writer.output.writeShort((short)48);
        // Here the fixed extra is 30; for example, a 6-byte label writes 36.
        length = writer.encoding.getBytes(this.label).length + 30;
        writer.output.writeInt(length);
        text = this.label;
        writer.writeString(writer.encoding, text);
        writer.output.writeInt(0);
        writer.writeEmpty();
        byte[] bytes = this.data;
        // readBody takes back exactly 16 bytes, so data needs that length for the record to read
        // back the same.
        writer.output.stream.write(bytes, 0, bytes.length);
        int trailer = this.trailer;
        writer.output.writeInt(trailer);
    }

    public NameRecord(String name) {
        super(name);
    }
}
