/*
 * Writes table output into a TagRenderer's buffer. writeBorders emits a pipe-delimited alignment
 * row for a paragraph's cells, and flush writes the queued Layer2 entries, wrapping each in <p>
 * tags when more than one is queued. startCell and endCell, when set, override the range taken
 * from the context's active paragraph.
 */
package app.document;

import java.util.ArrayList;

public final class TableCellWriter {
    public ArrayList<Layer2> entries = new ArrayList<>();
    public CellNode startCell;
    public CellNode endCell;
    public TagRenderer output;
    public Pass2 context;

    public final String getFontName() {
        // output.settings must be a DefaultStyle; any other type makes the cast throw
        // ClassCastException.
        DefaultStyle style = (DefaultStyle) this.output.settings;
        return style.fontName;
    }

    // Writes a Markdown table delimiter row; colons mark each column's alignment
    public final void writeBorders(ParagraphState paragraph) {
        this.output.buffer.append('|');
        // Alignment comes from each cell's first child: 0 gives ":-", 1 gives ":-:", 2 gives "-:"
        // and any other value a bare "-"; each column is written as " x |".
        for (int i = 0; i < paragraph.getCells().getCount(); i++) {
            this.output.buffer.append(' ');
            Paragraph vertical = paragraph.getCells().getItem(i).getFirstChild();
            int alignment = vertical.paragraphProperties.getAlignment();
            switch (alignment) {
                case 0:
                case 1:
                    this.output.buffer.append(':');
            }

            this.output.buffer.append('-');
            switch (alignment) {
                case 1:
                case 2:
                    this.output.buffer.append(':');
            }

            this.output.buffer.append(' ');
            this.output.buffer.append('|');
        }
    }

    public final void flush() {
        for (Layer2 entry : this.entries) {
            // A single entry is written bare; with two or more, each gets its own <p> wrapper.
            if (this.entries.size() > 1) {
                this.output.buffer.append("<p>");
            }

            entry.writeOut();
            if (this.entries.size() > 1) {
                this.output.buffer.append("</p>");
            }
        }

        // Cleared after writing so that a later flush does not repeat these entries.
        this.entries.clear();
    }

    public TableCellWriter(Pass2 context, TagRenderer output) {
        this.output = output;
        this.context = context;
    }

    public final ParagraphState currentRange() {
        // Without an end cell the context's active paragraph is the range; otherwise the range is
        // the paragraph holding the end cell.
        return this.endCell == null ? this.context.getActiveParagraph() : this.endCell.getParentCell();
    }

    public final CellNode currentStart() {
        // Falls back to the first cell of currentRange when no start cell is set.
        return this.startCell == null ? this.currentRange().getFirstCell() : this.startCell;
    }
}
