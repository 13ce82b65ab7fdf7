/*
 * Keeps one note kind's position tables, an ElementFactory of starts and a RangeMap of ends, where
 * type 0 selects footnotes and 1 endnotes. The loading constructor fills both tables from a
 * ByteReader, seeded with the sheet's current footnote or endnote points. applyFootnote measures
 * both tables against a CanvasWrapper and stores the results back into the sheet for the same
 * kind. lookupRange turns an offset into a FootnoteSpan.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public final class FootnoteRange {

    public int type;
    public ElementFactory startIndex;
    public RangeMap endIndex;

    public FootnoteRange(int type) {
        super();
        this.type = type;
        this.startIndex = new ElementFactory();
        this.endIndex = new RangeMap(0);
    }

    public FootnoteRange(int type, Worksheet sheet, ByteReader r) {
        this(type);

        // Any non-zero type loads the endnote points here, while applyFootnote accepts only 0 and
        // 1.
        var overlapping = type == 0x0;

        this.startIndex.load(r, overlapping ? sheet.footnotes.footnoteStart : sheet.footnotes.endnoteStart);
        this.endIndex.load(r, overlapping ? sheet.footnotes.footnoteEnd : sheet.footnotes.endnoteEnd);
    }

    public final void applyFootnote(Worksheet sheet, CanvasWrapper handler) {
        var start = new CellPoint((int) handler.stream.getPosition(), startIndex.measure(handler));
        var end = new CellPoint((int) handler.stream.getPosition(), endIndex.measure(handler));

        switch (this.type) {
            case 0x0: {
                sheet.footnotes.footnoteStart = start;
                sheet.footnotes.footnoteEnd = end;
                break;
            }

            case 0x1: {
                sheet.footnotes.endnoteStart = start;
                sheet.footnotes.endnoteEnd = end;
                break;
            }

            default: {
                throw new IllegalStateException("Unknown footnote type.");
            }
        }
    }

    public final FootnoteSpan lookupRange(int offset) {
        int startIdx = this.startIndex.indexOf(offset, true);
        if (startIdx < 0) {
            return null;
        }
        // The span reads the end table at the match and at the entry after it.
        int endIdx = startIdx + 0x1;

        int startPos = endIndex.positionAt(startIdx);
        int endPos = endIndex.positionAt(endIdx);
        int noteId = ((FootnoteValue) this.startIndex.get(startIdx)).noteId;

        return new FootnoteSpan(startPos, endPos, noteId);
    }
}
