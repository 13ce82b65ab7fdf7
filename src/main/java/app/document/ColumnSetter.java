/*
 * Stores a column index as a command: construction registers an Entry for i in the row slot of the
 * context index, and process later writes the stored column index into the properties of the sink
 * item at that index.
 */
package app.document;

import app.render.MathUtil;

public final class ColumnSetter extends CommandBuffer {
    public int columnIndex;

    public ColumnSetter(GridCell writer, int i, int v) {
        super(writer, "");
        this.addInt(2);

        Slot operation = getOrCreateRow(this.context.index);
        Entry key = new Entry(i);
        MathUtil.add(operation.entries, key);

        this.columnIndex = v;
    }

    @Override
    public final void process(Sink instance) {
        int index = this.context.index;
        instance.items[index].target.getProperties().setColumnIndex(this.columnIndex);
    }

    @Override
    public final boolean hasPending() {
        // Never reports pending work.
        return false;
    }
}
