package app.document;

import java.util.ArrayList;

/**
 * A Word table style (w:style w:type="table", style type 3): besides the paragraph and run
 * formatting of every style it holds the table's tblPr, trPr and tcPr sets and the conditional
 * parts (w:tblStylePr) for first row, banded columns and the other conditions. As the table
 * reader does for a table's rows, tblPr and trPr go into one row set (rowFormat), which the layout
 * reads directly and a template import copies whole.
 */
public class TableStyle extends ComputedStyle2 {
    public IntCodec rowFormat = new IntCodec();
    /** tblPr: the row set. */
    public IntCodec tableProperties = rowFormat;
    /** trPr: the row set. */
    public IntCodec rowProperties = rowFormat;
    public PropertyList cellProperties = new PropertyList();
    /** The conditional parts in the order read. */
    public final ArrayList<ConditionalStyle> conditionalStyles = new ArrayList<ConditionalStyle>();
    private SlotMap slotMap;

    public TableStyle() {
        super(3);
    }

    /** A table or row attribute this style itself sets, or null. */
    public final Object getDirectAttribute(int key) {
        return rowFormat.getDirectAttr(key);
    }

    public final void addConditionalStyle(ConditionalStyle condition) {
        conditionalStyles.add(condition);
    }

    /** The per-condition slot view of this style, made on first use. */
    public final SlotMap getSlotMap() {
        if (slotMap == null) {
            slotMap = new SlotMap(this);
        }
        return slotMap;
    }
}
