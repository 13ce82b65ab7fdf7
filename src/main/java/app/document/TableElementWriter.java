/*
 * Writes a table as nested XML elements from tree-walker callbacks. onFinish opens Table with
 * padding, margin, cell spacing and flow direction, writes a Table.Columns block and leaves
 * TableRowGroup open. onEmpty and onRowEnd bracket each TableRow, onCellStart and onCellEnd
 * bracket each TableCell, and onElement closes the last two open elements. The output nests
 * correctly only if the walker calls these in that order and balances every start with its end.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.StringUtils;

public final class TableElementWriter extends TreeWalker
{
    public Config writer;
    
    @Override
    public final void onRowEnd() {
        this.writer.endElement(false);
    }
    
    @Override
    public final void onCellStart() {
        // Opens TableCell, which onCellEnd closes; spans are written only when above 1.
        this.writer.startElement("TableCell");
        // Spans and borders come from the MergedCellInfo of the item on top of the walker's stack.
        final MergedCellInfo info = this.peekTop().getCellInfo();
        if (info.colSpan > 1) {
            this.writer.writeIntAttribute("ColumnSpan", info.colSpan);
        }
        if (info.rowSpan > 1) {
            this.writer.writeIntAttribute("RowSpan", info.rowSpan);
        }
        final Config writer = this.writer;
        final PropertyList section = info.section;
        XmlUtil.writeBorders(writer, section.getLeftBorder(), section.getTopBorder(), section.getRightBorder(), section.getBottomBorder());
        XmlUtil.writeBrushProperties(writer, section.getShading());
    }
    
    @Override
    public final void onCellEnd() {
        this.writer.endElement(false);
    }
    
    @Override
    public final void onFinish(final Pass2 pass) {
        this.writer.startElement("Table");
        final Config writer = this.writer;
        // Table properties are stored in twips; divide by 20 to get points.
        XmlUtil.writeInsets(writer, "Padding", (int)pass.getProperty(4020) / 20.0, (int)pass.getProperty(4300) / 20.0, (int)pass.getProperty(4320) / 20.0, (int)pass.getProperty(4310) / 20.0);
        XmlUtil.writeInsets(writer, "Margin", pass.getLeftIndent(), 0.0, 0.0, 0.0);
        final String spacing = StringUtils.format("{0}pt", NumberFormatter.formatTwoDecimals(pass.getCellSpacing()));
        writer.writeAttribute("CellSpacing", spacing);
        XmlUtil.writeFlowDirection(writer, pass.isRightToLeft());
        this.writer.startElement("Table.Columns");
        for (int i = 0; i < this.peekTop().getColumnCount(); ++i) {
            this.writer.startElement("TableColumn");
            // Column widths are also divided by 20, so 1440 gives 72 points, written with two
            // decimals and a pt suffix.
            final String w = StringUtils.format("{0}pt", NumberFormatter.formatTwoDecimals(this.peekTop().getColumnWidth(i, 1) / 20.0));
            this.writer.writeAttribute("Width", w);
            this.writer.endElement(false);
        }
        this.writer.endElement(false);
        this.writer.startElement("TableRowGroup");
    }
    
    @Override
    public final void onElement(final Pass2 pass) {
        // Closes the TableRowGroup and Table that onFinish left open, provided every row and cell
        // was already closed.
        this.writer.endElement(false);
        this.writer.endElement(false);
    }
    
    @Override
    public final void onEmpty() {
        // Opens TableRow, which onRowEnd closes.
        this.writer.startElement("TableRow");
    }
    
    public TableElementWriter(final Config writer) {
        super(false);
        this.writer = writer;
    }
}
