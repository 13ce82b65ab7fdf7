package app.document;

import java.util.ArrayList;

/**
 * A Word table style (w:style w:type="table", style type 3): besides the paragraph and run
 * formatting of every style it holds the table's tblPr, trPr and tcPr sets and the conditional
 * parts (w:tblStylePr) for first row, banded columns and the other conditions.
 */
public class TableStyle extends ComputedStyle2 {
    public IntCodec tableProperties = new IntCodec();
    public IntCodec rowProperties = new IntCodec();
    public PropertyList cellProperties = new PropertyList();
    /** The conditional parts in the order read. */
    public final ArrayList<ConditionalStyle> conditionalStyles = new ArrayList<ConditionalStyle>();
    private SlotMap slotMap;

    public TableStyle() {
        super(3);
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
