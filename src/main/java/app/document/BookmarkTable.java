/*
 * Reads and writes a sheet's bookmark tables: a name table, a string table, and start and end
 * position tables. Each table sits at an offset and length held in sheet.fileInfo. The constructor
 * loads all four tables from those ranges and appends an Integer.MAX_VALUE key to both position
 * lists. addEntry appends a name index to paragraphIndex and an entry to entryList at the same
 * time, so the two stay parallel. writeTables writes the tables in the order name, start, end,
 * string, and stores each new offset and length back into sheet.fileInfo.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.IdMapping;
import app.render.IntMapUtil;
import app.render.StringUtil;

public final class BookmarkTable {
    /**
     * Holds one name index per entry in entryList, in the same order.
     */
    public HitObjectSerializer paragraphIndex = new HitObjectSerializer();
    public TextSeries styleIndex = new TextSeries();
    public KeyedList<ControlWord> entryList = new KeyedList<ControlWord>(0);
    public KeyedList<Piece> pieceList = new KeyedList<Piece>(0);
    /**
     * Maps a ControlWord id to a piece index; writeTables writes -1 for ids it cannot map.
     */
    public IdMapping pieceMap = new IdMapping();

    public BookmarkTable(Worksheet sheet, ByteReader reader)
    {
        StringTableWriter writer = paragraphIndex;
        CellPoint range = sheet.fileInfo.nameTable;
        // An empty name table is skipped, but the string table below is read whatever its length.
        if(range.length != 0)
        {
            reader.baseStream.setPosition(range.offset);
            boolean extended;
            int count;
            // 0xFFFF marks an extended table with a 32-bit entry count
            if((count = reader.readInt16() & 0xffff) == 65535) {
                extended = true;
            }
            else {
                extended = false;
            }
            if(extended) {
                count = reader.readInt32();
            }
            // Reads and discards one 16-bit value that sits between the count and the entries.
            reader.readInt16();
            for(int k = 0; k < count; k++) {
                writer.readEntry(reader, extended);
            }

        }
        writer = styleIndex;
        range = sheet.fileInfo.stringTable;
        writer.read(reader, range.offset, range.length);
        reader.baseStream.seek(sheet.fileInfo.endTable.offset, 0);
        // The end table is read with entry size 0 (keys only), and the start table with 6-byte
        // entries, each through its own handler.
        RecordReader3.readSection(reader, sheet.fileInfo.endTable.length, 0, new RedrawBridge(this), "Plcfbklprot");
        reader.baseStream.seek(sheet.fileInfo.startTable.offset, 0);
        RecordReader3.readSection(reader, sheet.fileInfo.startTable.length, 6, new TableCellHandler(this), "Plcfbkfprot");
        entryList.count();
        pieceList.count();
        // The MAX_VALUE key goes after everything read from the file, so it is always the last key
        // of each list.
        entryList.keys.add(Integer.MAX_VALUE);
        pieceList.keys.add(Integer.MAX_VALUE);
    }

    /**
     * A named entry gets the 1-based position of its name in styleIndex.names, or 0 when the name
     * is absent (indexOf gives -1, plus 1 is 0). An unnamed entry gets its code looked up in
     * specialCharCodes, with 0 as the default.
     */
    public final void addEntry(int i, ControlWord controlword)
    {
        int index;
        if(StringUtil.isNotEmpty(controlword.name))
        {
            index = styleIndex.names.indexOf(controlword.name) + 1;
        } else
        {
            int code = controlword.code;
            index = IntMapUtil.getOrDefault(WordCodeTables.specialCharCodes.map, code, 0);
        }
        paragraphIndex.indices.add(index);
        entryList.add(i, controlword);
    }

    public final void writeTables(Worksheet sheet, CanvasWrapper out, int i)
    {
        // With no name indices nothing is written at all, and the ranges in sheet.fileInfo keep
        // their old values.
        if(paragraphIndex.indices.count == 0) {
            return;
        }
        entryList.count();
        pieceList.count();
        sheet.fileInfo.nameTable.offset = (int) out.stream.getPosition();
        sheet.fileInfo.nameTable.length = paragraphIndex.write(out, true);
        sheet.fileInfo.startTable.offset = (int) out.stream.getPosition();
        CellPoint range = sheet.fileInfo.startTable;
        int length;
        // When a position table is empty its length is set to 0, but its offset still records the
        // current stream position.
        if(entryList.count() == 0)
        {
            length = 0;
        } else
        {
            // Start table layout: one 4-byte key per entry, then i as a final key, then a 4-byte
            // piece index and 2-byte flags per entry. For 2 entries that is 2*4 + 4 + 2*6 = 24
            // bytes.
            long start = out.stream.getPosition();
            for(int k = 0; k < entryList.count(); k++) {
                out.writeInt32(entryList.keys.get(k));
            }

            out.writeInt32(i);
            int l = 0;
            for(; l < entryList.count(); l++)
            {
                ControlWord cw = (ControlWord)entryList.values.get(l);
                int id = cw.id;
                int mapped = pieceMap.lookup(id);
                if(IdMapping.isMissing(mapped)) {
                    // Ids that pieceMap cannot resolve are written as -1, so each entry still
                    // takes 6 bytes.
                    mapped = -1;
                }
                out.writeInt32(mapped);
                out.writeInt16((short)cw.flags);
            }

            length = (int) (out.stream.getPosition() - start);
        }
        range.length = length;
        sheet.fileInfo.endTable.offset = (int) out.stream.getPosition();
        range = sheet.fileInfo.endTable;
        if(pieceList.count() == 0)
        {
            length = 0;
        } else
        {
            // End table layout: one 4-byte key per piece plus i. For 3 pieces that is 16 bytes.
            long start = out.stream.getPosition();
            for(int k = 0; k < pieceList.count(); k++) {
                out.writeInt32(pieceList.keys.get(k));
            }

            out.writeInt32(i);
            length = (int) (out.stream.getPosition() - start);
        }
        range.length = length;
        sheet.fileInfo.stringTable.offset = (int) out.stream.getPosition();
        sheet.fileInfo.stringTable.length = styleIndex.write(out, false);
    }

    public BookmarkTable()
    {
    }
}
