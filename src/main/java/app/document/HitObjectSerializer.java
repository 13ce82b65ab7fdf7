/*
 * Holds a list of 16-bit values read from a byte stream and writes each back as a fixed record.
 * storeString fills the list, write emits it and getSize reports its count.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.IntList;

public final class HitObjectSerializer extends StringTableWriter
{
    public IntList entries;

    public HitObjectSerializer()
    {
        this.entries = new IntList();
    }

    @Override
    public final void write(CanvasWrapper canvasWrapper) {
        // Each record is five shorts, 10 bytes in all: 0, the entry, 1, 0, 0; the cast keeps only
        // the low 16 bits of the entry.
        for (int i = 0; i < this.entries.size; ++i) {
            canvasWrapper.writeShort((short)0);
            canvasWrapper.writeShort((short)this.entries.get(i));
            canvasWrapper.writeShort((short)1);
            canvasWrapper.writeShort((short)0);
            canvasWrapper.writeShort((short)0);
        }
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final void storeString(String s, ByteReader byteReader) {
        // The first short is kept as unsigned; the short and int after it are read only to move
        // past the rest of the record.
        int n = byteReader.readShort() & 0xffff;
        this.entries.add(n);
        byteReader.readShort();
        byteReader.readInt();
    }

    @Override
    public final int getSize() {
        return this.entries.size;
    }
}
