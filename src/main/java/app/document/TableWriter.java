/*
 * Emits RTF row definitions through the writer's output, with addRow as the entry point. When the
 * cell counter holds more than one cell, it writes the row header with the row index, the row
 * properties, the left indent and one cellx boundary per cell. Otherwise it flushes the output and
 * copies the buffered docState bytes into the stream. rowIndex grows on every addRow call, so irow
 * and irowband number rows in call order.
 */
package app.document;

import app.render.ByteSink;
import app.render.CellCounter;

// Writes tables to RTF.
public final class TableWriter {
    public ParagraphState rowProps;
    public int rowIndex;
    public CellCounter rowCells;
    public RtfWriter writer;
    public RowPropertiesWriter rowPropsWriter;
    public CellWriter cellWriter;
    public ByteSink docState;
    public ParamWriter paramWriter;
    public int pad;
    public boolean hasBorder;
    
    public TableWriter(RtfWriter writer) {
        this.rowCells = new CellCounter();
        this.writer = writer;
        this.rowPropsWriter = new RowPropertiesWriter(writer);
        this.cellWriter = new CellWriter(this.writer);
        this.docState = new ByteSink(0);
        // paramWriter writes into docState, the buffer that addRow copies to the stream when no
        // cell definitions are written.
        this.paramWriter = new ParamWriter(this.docState);
    }
    
    public final boolean hasCells() {
        // A count of 0 or 1 both count as no cells.
        return this.rowCells.count > 1;
    }
    
    public final void writeRow(ParagraphState ps) {
        // Write row properties and cell definitions.
        RtfOutput output = this.writer.output;
        output.writeKeyword("\\trowd");
        output.writeKeywordValue("\\irow", this.rowIndex);
        output.writeKeywordValue("\\irowband", this.rowIndex);
        RtfOutput output2 = this.writer.output;
        // The lastrow keyword is written only for the row that is last in the document.
        boolean lastInSection = ps.isLastInDocument();
        if (output2 == null) throw new NullPointerException();
        if (lastInSection) output2.writeKeyword("\\lastrow");
        
        IntCodec rowProps = ps.props;
        this.rowPropsWriter.writeProps(rowProps, false);
        
        // cellX starts at the row's left indent and accumulates cell widths, so each cellx is a
        // right boundary; e.g. indent 100 with widths 2000 and 3000 writes 2100 then 5100.
        int cellX = rowProps.getLeftIndent();
        this.writer.output.writeKeywordValue("\\trleft", cellX);
        
        for (CellNode cell = ps.getParagraphA(); cell != null; cell = (CellNode) cell.getNextSibling()) {
            CellWriter cw = this.cellWriter;
            PropertyList attrs = new PropertyList();
            // Eight attributes are copied from the cell into a fresh list, then the cell's own
            // attributes are applied over them before the properties are written.
            cell.copyAttributeTo(3120, attrs);
            cell.copyAttributeTo(3140, attrs);
            cell.copyAttributeTo(3110, attrs);
            cell.copyAttributeTo(3130, attrs);
            cell.copyAttributeTo(3090, attrs);
            cell.copyAttributeTo(3100, attrs);
            cell.copyAttributeTo(3070, attrs);
            cell.copyAttributeTo(3080, attrs);
            
            cell.attributes.applyTo(attrs, null);
            cw.writeCellProperties(attrs, false);
            
            cellX += cell.attributes.getCellWidth();
            this.writer.output.writeKeywordValue("\\cellx", cellX);
        }
    }
    
    public final void addRow(ParagraphState paragraphState) {
        if (this.hasCells()) { this.writeRow(paragraphState); }
        else {
            // The writer must have a state before its buffered bytes are copied, or this throws.
            if (this.writer.getState() == null) throw new NullPointerException();
            
            this.writer.output.flush();
            this.writer.output.stream.write(this.docState);
        }
        // Runs on both branches, so rows without cell definitions still use up an index.
        this.rowIndex++;
    }
}
