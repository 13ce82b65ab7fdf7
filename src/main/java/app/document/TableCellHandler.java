package app.document;

import app.render.ByteReader;

public final class TableCellHandler implements CharacterHandler {
    public BookmarkTable context;

    public TableCellHandler(BookmarkTable ctx) {
        context = ctx;
    } // end constructor

    @Override
    public void accept(ByteReader reader, int offset, int count) {
        BookmarkTable context = this.context;
        // The new entry's index is the entry count read before the entry is stored.
        int icbp = context.entryList.count();
        // The piece index comes first, then the cell code, so the read order must stay.
        int pieceIdx = reader.readInt();
        ControlWord tcEntry;
        {
            // The cell code is read as an unsigned 16-bit value.
            int cellCode = (reader.readShort() & 0xFFFF);
            int endParaCode = context.paragraphIndex.values.get(icbp);
            {
                int sty = WordCodeTables.shared.styleCodes.get(endParaCode);
                String shadeStyle = "";
                // MIN_VALUE means no table code exists; the style name is then looked up at
                // endParaCode minus one, and the code becomes 0.
                if (sty == Integer.MIN_VALUE) {
                    // No predefined style code: use the style's name instead.
                    shadeStyle = context.styleIndex.names.getName(endParaCode - 1);
                    sty = 0;
                } // end if

                tcEntry = new ControlWord(null, icbp, shadeStyle, sty, cellCode);
                context.entryList.add(offset, tcEntry);

                // Link the piece to the new entry.
                ((Piece) (context.pieceList.values.get(pieceIdx))).entryIndex = icbp;
            } // end block
        } // end
    } // end method

}
