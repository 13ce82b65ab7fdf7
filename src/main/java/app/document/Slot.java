package app.document;

/**
 * One conditional part of a table style as its {@link SlotMap} hands it out: the slot under cache
 * index {@code index} (slot {@code index - 1}, see {@link SlotMap#mapIndex}) is the owner's
 * {@link ConditionalStyle} of that condition type. A condition the style does not give reads as
 * empty sets.
 */
public final class Slot {
    public final int index;
    public final TableStyle owner;

    public Slot(int index, TableStyle owner) {
        this.index = index;
        this.owner = owner;
    }

    /** The owner's conditional part for this slot, or null when the style has none. */
    public final ConditionalStyle getCondition() {
        if (index == 0) {
            return null;
        }
        for (ConditionalStyle condition : owner.conditionalStyles) {
            if (condition.type == index - 1) {
                return condition;
            }
        }
        return null;
    }

    /** The part's paragraph formatting (pPr). */
    public final Block getBlock() {
        ConditionalStyle condition = getCondition();
        return condition == null || condition.paragraphFormat == null ? new Block() : condition.paragraphFormat;
    }

    /** The part's run formatting (rPr). */
    public final DocProperties getProperties() {
        ConditionalStyle condition = getCondition();
        return condition == null || condition.runFormat == null ? new DocProperties() : condition.runFormat;
    }

    /** Whether both parts give the same formatting in each of their property sets. */
    public final boolean matches(Slot other) {
        ConditionalStyle a = getCondition();
        ConditionalStyle b = other.getCondition();
        // A missing part or set compares as an empty set.
        return PropertyMap.isSameProperties(a == null ? null : a.paragraphFormat, b == null ? null : b.paragraphFormat, null)
            && PropertyMap.isSameProperties(a == null ? null : a.runFormat, b == null ? null : b.runFormat, null)
            && PropertyMap.isSameProperties(a == null ? null : a.tableProperties, b == null ? null : b.tableProperties, null)
            && PropertyMap.isSameProperties(a == null ? null : a.rowProperties, b == null ? null : b.rowProperties, null)
            && PropertyMap.isSameProperties(a == null ? null : a.cellProperties, b == null ? null : b.cellProperties, null);
    }

    /**
     * A command slot of a {@link CommandBuffer} (getOrCreateRow): no style part, only the control
     * word commands and the entries recorded for one row.
     */
    public Slot() {
        this(0, null);
    }

    /** The control word commands recorded in this slot, in order (CommandBuffer.addText/addInt/addPair/addFlag). */
    public final java.util.ArrayList<ControlWordHandler> commands = new java.util.ArrayList<>();

    /** The entries recorded in this slot (ColumnSetter). */
    public final java.util.ArrayList<Entry> entries = new java.util.ArrayList<>();
}
