/*
 * Serializes a document's extra records into a tagged byte stream. The stream starts with a 0xFF
 * marker and is followed by optional sections tagged 4 (key mappings), 2 (shapes), 1 (module
 * names), 16 (string table) and 17 (names). It ends with processed font table bytes and a closing
 * byte 64. The first three sections fill the names list and string table, and sections 16 and 17
 * later write those out, so the indexes stored earlier match positions written later only if the
 * section order is kept. write returns the number of bytes emitted, or 0 without writing when the
 * document has neither a custom stream nor extras.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.MathUtil;
import java.util.ArrayList;

public final class DocumentWriter3
{
    public Document2 document;
    public CanvasWrapper writer;
    /**
     * A name's position in this list is the index that key mapping and module records store;
     * section 17 writes the names in this order.
     */
    public ArrayList<String> names;
    /**
     * Entries come from shape data and module names; each entry's position is the string index
     * stored in the record that added it.
     */
    public StringTable stringTable;
    
    public DocumentWriter3() {
        this.stringTable = new StringTable();
        this.names = new ArrayList<String>();
    }
    
    /**
     * The returned length is measured from the position before the marker byte, so it counts the
     * marker and the closing byte too.
     */
    public final int write(final Document2 document, final CanvasWrapper writer) {
        if (!document.hasCustomStream() && !document.hasAnyExtras()) {
            return 0;
        }
        this.document = document;
        this.writer = writer;
        final int start = (int)writer.stream.getPosition();
        writer.writeByte((byte)(-1));
        if (this.document.hasDrawings()) {
            this.writer.writeByte((byte)4);
            this.writer.writeInt(this.document.storyCells.size());
            for (final KeyMapping keyMapping : this.document.storyCells) {
                final ArrayList<String> list = this.names;
                final int c = keyMapping.keyCode;
                // A zero modifier value is written as 255.
                final int n = (keyMapping.modifiers == 0) ? 255 : keyMapping.modifiers;
                // Stays 3 only for kind 1, whose target value is 0; every other kind overwrites
                // it.
                int n2 = 3;
                final int n3;
                // Encode the binding target according to the mapping kind.
                switch (keyMapping.kind) {
                    case 0: {
                        n2 = 0;
                        n3 = -1;
                        break;
                    }
                    case 1: {
                        n3 = 0;
                        break;
                    }
                    case 2: {
                        n2 = 0;
                        // Example: value 5 gives 5 << 16 | 3 = 0x50003.
                        n3 = (0x3 | keyMapping.value << 16);
                        break;
                    }
                    case 3: {
                        n2 = 0;
                        // Example: start 2 and end 4 give 0x40000 | 0x10 | 1 = 0x40011.
                        n3 = (keyMapping.end << 16 | keyMapping.start << 3 | 0x1);
                        break;
                    }
                    case 4: {
                        n2 = 0;
                        // The index is read before the name is added, so it is the position the
                        // name will occupy.
                        n3 = (list.size() << 16 | 0x2);
                        list.add(keyMapping.name);
                        break;
                    }
                    case 5: {
                        n2 = 1;
                        n3 = keyMapping.extra;
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unknown keymap type.");
                    }
                }
                final CanvasWrapper writer2 = this.writer;
                // Each mapping record is 14 bytes: two zero shorts, the key code, the modifiers,
                // the kind value and the 32-bit target.
                writer2.writeShort((short)0);
                writer2.writeShort((short)0);
                writer2.writeShort((short)c);
                writer2.writeShort((short)n);
                writer2.writeShort((short)n2);
                writer2.writeInt(n3);
            }
        }
        if (this.document.hasShapes()) {
            this.writer.writeByte((byte)2);
            this.writer.writeInt(this.document.shapes.size());
            for (final ByteBuffer2 buffer : this.document.shapes) {
                // A zero id marks a shape without data: it gets string index 0 and flag 0x4000,
                // and adds no string table entry.
                final boolean b = buffer.id == 0;
                final int a;
                final int a2;
                if (!b) {
                    a = buffer.id;
                    a2 = this.stringTable.count();
                    MathUtil.addItem(this.stringTable.entries, buffer.data);
                }
                else {
                    a = 0;
                    a2 = 0;
                }
                final CanvasWrapper writer3 = this.writer;
                writer3.writeShort((short)a2);
                int n4;
                if (b) {
                    n4 = 0;
                }
                else {
                    n4 = 32768;
                }
                int n6;
                if (b) {
                    n6 = 16384;
                }
                else {
                    n6 = 0;
                }
                // Example: id 5 with data gives 0x8000 | 0x2000 | 5 = 0xA005; id 0 gives 0x6000.
                writer3.writeShort((short)(n4 | (a | 0x2000 | n6)));
            }
        }
        final VbaProject2 vbaProject = this.document.vbaProject;
        byte[] array = null;
        if (vbaProject != null) {
            final ArrayList<String> r = vbaProject.moduleNames;
            if (r != null && r.size() != 0) {
                this.writer.writeByte((byte)1);
                this.writer.writeInt(r.size());
                for (final String s : r) {
                    // Both indexes are taken before their lists grow, so each one points at this
                    // module's new entry.
                    final int size = this.names.size();
                    MathUtil.addItem(this.names, s.toUpperCase());
                    final int a3 = this.stringTable.count();
                    final StringTable stringTable = this.stringTable;
                    // The string table keeps the name in its original case, as default-charset
                    // bytes; names holds the upper-cased form.
                    final byte[] bytes = CharsetInfo.getDefault().getBytes(s);
                    MathUtil.addItem(stringTable.entries, bytes);
                    final CanvasWrapper writer4 = this.writer;
                    // Each module record is 24 bytes: byte 86, byte 0, the name and string
                    // indexes, -1, and sixteen zero bytes.
                    writer4.writeByte((byte)86);
                    writer4.writeByte((byte)0);
                    writer4.writeShort((short)size);
                    writer4.writeShort((short)a3);
                    writer4.writeShort((short)(-1));
                    writer4.writeInt(0);
                    writer4.writeInt(0);
                    writer4.writeInt(0);
                    writer4.writeInt(0);
                }
            }
        }
        if (this.stringTable.count() != 0) {
            this.writer.writeByte((byte)16);
            final StringTable stringTable2 = this.stringTable;
            final CanvasWrapper canvasWrapper = this.writer;
            final int size2 = stringTable2.entries.size();
            if (size2 != 0) {
                canvasWrapper.stream.getPosition();
                // The header is -1, the entry count and 2; each entry then gets a short of half
                // its byte length, its bytes, and a short 1.
                canvasWrapper.writeShort((short)(-1));
                canvasWrapper.writeShort((short)size2);
                canvasWrapper.writeShort((short)2);
                for (int i = 0; i < size2; ++i) {
                    final byte[] y = stringTable2.entries.get(i);
                    canvasWrapper.writeShort((short)(y.length / 2));
                    canvasWrapper.stream.write(y, 0, y.length);
                    canvasWrapper.writeShort((short)1);
                }
                canvasWrapper.stream.getPosition();
            }
        }
        final int size3 = this.names.size();
        if (size3 != 0) {
            this.writer.writeByte((byte)17);
            this.writer.writeShort((short)size3);
            int n7 = 0;
            for (final String s2 : this.names) {
                // Each name is preceded by its list index.
                this.writer.writeShort((short)n7);
                MathUtil.writeString(s2, 255, this.writer, true, true);
                ++n7;
            }
        }
        final FontTableParser fontTableParser = new FontTableParser();
        final byte[] tableData = this.document.fontTableData;
        // This is captured before the copy is written, so process receives the offset at which the
        // copied bytes will sit in the stream.
        final int n8 = (int)this.writer.stream.getPosition();
        if (tableData != null && tableData.length != 0) {
            fontTableParser.reader = new ByteReader(new ByteSink(tableData, true));
            fontTableParser.initialize();
            // The parser reads from tableData, and process is given a separate copy of it.
            array = new byte[tableData.length];
            for (int j = 0; j < tableData.length; ++j) {
                array[j] = tableData[j];
            }
            fontTableParser.process(array, 0, n8);
        }
        if (array != null) {
            this.writer.stream.write(array, 0, array.length);
        }
        // Closing byte 64 ends the record set.
        writer.writeByte((byte)64);
        return (int)writer.stream.getPosition() - start;
    }
}
