/*
 * Holds objects by integer slot; slot 0, when filled, is read back as the root LengthSpec.
 */
package app.document;

import app.render.IndexedNodeMap;

public final class SlotHolder {
    public IndexedNodeMap<Object> slots = new IndexedNodeMap<>(0);

    public final void setSlot(int index, Object object) {
        this.slots.put(index, object, false);
    }

    public final LengthSpec getRoot() {
        // The cast fails if slot 0 holds something other than a LengthSpec.
        return !this.slots.hasIndex(0) ? null : (LengthSpec) this.slots.getIndex(0);
    }
}
