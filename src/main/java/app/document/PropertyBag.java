/*
 * Holds numbered properties in a PropertyBase whose parent is a Snapshot of one of two shared
 * default bags. The constructor picks DEFAULTS for legacy documents and ZERO_DEFAULTS otherwise,
 * then seeds fresh objects and nulls into the object-valued slots. copy clones the bag and its
 * store, then replaces each mutable slot with a deep clone or a copied list.
 */
package app.document;

import app.render.Settings;

public final class PropertyBag implements Cloneable {

    public static PropertyBag DEFAULTS;

    public static PropertyBag ZERO_DEFAULTS;

    static {
        // This first call runs while both statics are still null, so the bag it builds gets a
        // Snapshot with no owner as its parent, and that Snapshot's getType returns null.
        DEFAULTS = PropertyBag.createDefaults();
        PropertyBag zeroDefaults = PropertyBag.createDefaults();
        // ZERO_DEFAULTS differs from DEFAULTS only in keys 16 and 17, which are 0 here instead of
        // 2 and 3.
        zeroDefaults.setObject(16, (Object)0);
        zeroDefaults.setObject(17, (Object)0);
        ZERO_DEFAULTS = zeroDefaults;
    }

    public PropertyBase store = new PropertyBase();

    public PropertyBag() {
        this((BaseNode2)null);
    }

    public PropertyBag(BaseNode2 document) {
        PropertyBag parent = ReportUtils.isLegacyVersion(document) ? DEFAULTS : ZERO_DEFAULTS;
        this.store.parent = new Snapshot(parent);
        this.store.set(23, new DocProps());
        this.store.set(31, new AttributeSet());
        this.store.set(12, ScaleValue.fromValue(1.0));
        this.store.set(14, ScaleValue.fromValue(0.5));
        this.store.set(22, new PropertyGroup());
        // These slots start null; copy checks each one before cloning, so a slot left null stays
        // null in the copy.
        this.store.set(18, null);
        this.store.set(19, null);
        this.store.set(27, null);
        this.store.set(29, null);
        this.store.set(30, null);
        this.store.set(9, null);
        this.store.set(21, null);
    }

    public static PropertyBag createDefaults() {
        PropertyBag bag = new PropertyBag((BaseNode2)null);
        bag.setObject(0, 0);
        bag.setObject(1, Boolean.FALSE);
        bag.setObject(2, Boolean.FALSE);
        bag.setObject(3, 0);
        bag.setObject(4, 0);
        bag.setObject(5, 0);
        bag.setObject(6, 0.0);
        bag.setObject(7, 0);
        bag.setObject(8, 0);
        bag.setObject(10, 0);
        bag.setObject(11, 100);
        bag.setObject(13, 0);
        bag.setObject(15, 0);
        bag.setObject(16, 2);
        bag.setObject(17, 3);
        bag.setObject(20, Boolean.FALSE);
        bag.setObject(24, 2);
        bag.setObject(25, 1);
        bag.setObject(26, Boolean.TRUE);
        bag.setObject(28, 1);
        bag.setObject(32, Boolean.FALSE);
        return bag;
    }

    /**
     * The shallow clone would otherwise share the store, so the store is copied first and the
     * object slots are replaced afterwards.
     */
    public final PropertyBag copy() {
        try {
            PropertyBag bagCopy = (PropertyBag)super.clone();
            bagCopy.store = this.store.copy();
            // Keys 23, 31, 12, 14 and 22 are dereferenced without a null check, so they must stay
            // non-null after construction.
            bagCopy.setObject(23, ((DocProps)this.getValue(23)).deepClone());
            bagCopy.setObject(31, ((AttributeSet)this.getValue(31)).deepClone());
            bagCopy.setObject(12, ((ScaleValue)this.getValue(12)).deepClone());
            bagCopy.setObject(14, ((ScaleValue)this.getValue(14)).deepClone());
            bagCopy.setObject(22, ((PropertyGroup)this.getValue(22)).deepClone());
            ChartSheet chartSheet = (ChartSheet)this.getObject(18);
            if (chartSheet != null) {
                bagCopy.setObject(18, chartSheet.deepClone());
            }
            ChartSheet chartSheet2 = (ChartSheet)this.getObject(19);
            if (chartSheet2 != null) {
                bagCopy.setObject(19, chartSheet2.deepClone());
            }
            this.copyObjectTo(27, bagCopy);
            this.copyObjectTo(29, bagCopy);
            this.copyObjectTo(30, bagCopy);
            ValueHolder valueHolder = (ValueHolder)this.getObject(9);
            if (valueHolder != null) {
                bagCopy.setObject(9, valueHolder.deepClone());
            }
            ValueList valueList = (ValueList)this.getObject(21);
            if (valueList != null) {
                bagCopy.setObject(21, valueList.deepClone());
            }
            return bagCopy;
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException((Throwable)cloneNotSupportedException);
        }
    }

    /**
     * Reads through store.get, whereas getObject and copyObjectTo read the values collection
     * directly.
     */
    public final Object getValue(int n) {
        return this.store.get(n);
    }

    /**
     * When the slot is null, the target keeps whatever store.copy produced for it.
     */
    public final void copyObjectTo(int n, PropertyBag target) {
        Settings settings = (Settings)this.store.values.get(n);
        if (settings != null) {
            Settings<RunProperties2> settingsCopy = ItemHolder2.copyList(settings);
            target.store.set(n, settingsCopy);
        }
    }

    public final Object getObject(int n) {
        return this.store.values.get(n);
    }

    public final void setObject(int n, Object object) {
        this.store.set(n, object);
    }

    public static final class Snapshot
    implements ChainedNode,
    Cloneable {
        public PropertyBag owner;

        @Override
        public final PropertyBase getType() {
            if (this.owner == null) return null;
            return this.owner.store;
        }

        /**
         * Returns a clone that carries a copy of the owning bag, so the result shares no bag with
         * this Snapshot; a null owner stays null.
         */
        @Override
        public final ChainedNode next() {
            try {
                Snapshot snapshot = (Snapshot)super.clone();
                if (this.owner != null) {
                    snapshot.owner = this.owner.copy();
                }
                return snapshot;
            }
            catch (CloneNotSupportedException cloneNotSupportedException) {
                throw new IllegalStateException((Throwable)cloneNotSupportedException);
            }
        }

        public Snapshot(PropertyBag owner) {
            this.owner = owner;
        }
    }

}
