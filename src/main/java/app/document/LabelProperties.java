package app.document;

/**
 * The property slots of a data label or of a label collection (c:dLbl, c:dLbls), as
 * ChartElementReader.readDataLabelField fills them: 1 delete, 2 dLblPos, 3 idx, 4 layout,
 * 5 numFmt, 6 separator, 7 showBubbleSize, 8 showCatName, 9 showLegendKey, 10 showPercent,
 * 11 showSerName, 12 showVal, 13 showLeaderLines, 14 showDataLabelsRange, 15 spPr, 16 tx,
 * 17 txPr, 18 leaderLines, 19 extLst, 20 xForSave. A label's store inherits from its
 * collection's; the defaults come last.
 */
public final class LabelProperties {

    /** The link from a label's store to its collection's. */
    public static final class Parent implements ChainedNode {
        public final LabelProperties owner;

        public Parent(LabelProperties owner) {
            this.owner = owner;
        }

        @Override
        public PropertyBase getType() {
            return owner.store;
        }

        /** A copied label stays in the same collection. */
        @Override
        public ChainedNode next() {
            return this;
        }
    }

    public PropertyBase store = new PropertyBase();

    public LabelProperties(LabelProperties parent) {
        if (parent != null) {
            store.parent = new Parent(parent);
        }
    }

    public final void set(int key, Object value) {
        store.set(key, value);
    }

    /** The value set on this store itself, or null. */
    public final Object getLocal(int key) {
        return store.values.get(key);
    }

    /** The value in force: this store's, else the collection's, else the default. */
    public final Object getValue(int key) {
        return store.get(key);
    }

    /** A value used when neither this store nor its collection sets the key. */
    public final void setDefault(int key, Object value) {
        if (store.defaults == null) {
            store.defaults = new Parent(new LabelProperties(null));
        }
        store.defaults.getType().set(key, value);
    }

    public final LabelProperties copy() {
        LabelProperties copy = new LabelProperties(null);
        copy.store = store.copy();
        return copy;
    }
}
