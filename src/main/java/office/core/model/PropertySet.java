/*
 * Holds numbered properties in a map store whose parent is a state holder pointing at the shared
 * DEFAULTS set. copy clones the set and snapshots the store, then replaces properties 8, 11 and 12
 * with copies, so the original and the copy do not share those values. The state holder's next
 * applies the same copy to its owner.
 */
package office.core.model;

import app.document.ChainedNode;
import app.document.ItemHolder2;

import java.util.ArrayList;

import app.render.Settings;

public final class PropertySet implements Cloneable {
    public static final class StateHolder implements
                    ChainedNode, Cloneable {
        public PropertySet owner;

        public StateHolder(PropertySet inner) {
            owner = inner;
        }

        @Override
        public final ChainedNode next() {
            StateHolder result;
            try {
                // Makes a shallow clone of the holder and then copies its owner set, so advancing
                // the chain never shares a property set; a null owner stays null.
                result = (StateHolder)clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            if (owner != null)
                result.owner = owner.copy();
            return result;
        }

        @Override
        public final Store getType() {
            if (owner != null)
                return owner.store;
            else
                return null;
        }
    }

    public Store store;
    public final Object getValue(int code) {
        return ((MapStore) store).values.getValue(code);
    }

    public final PropertySet copy() {
        PropertySet result;
        try {
            result = (PropertySet)clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        result.store = ((MapStore) store).snapshot();

        // Property 8 gets its own copy.
        CopyableValue shadow = (CopyableValue)getValue(8);
        if (shadow != null)
            result.setValue(8,
                            shadow.copy());
        // The tab list is rebuilt element by element, so the copy's list can change without
        // touching the original's.
        ArrayList<Integer> tabs = (ArrayList<Integer>)getValue(11);
        if (tabs != null) {
            ArrayList<Integer> copy = new ArrayList<Integer>();
            for (Integer val : tabs) {
                copy.add(Integer.valueOf(val.intValue()));
                copy.size();
            }
            result.setValue(11, copy);
        }
        Settings list = (Settings)getValue(12);
        if (list != null)
            result.setValue(12, ItemHolder2
                            .copyList(list));
        return result;
    }

    public PropertySet() {
        MapStore holder = new MapStore();
        store = holder;
        // DEFAULTS is still null while its own constructor runs, so only the default set's holder
        // has a null owner and reports a null type.
        holder.parent = new StateHolder(DEFAULTS);
    }

    public final void setValue(int code, Object val) {
        ((MapStore) store).put(code, val);
    }

    public static PropertySet DEFAULTS;
    static {
        // Values for codes 0 to 12 in the shared set that every new set's holder points at.
        DEFAULTS = new PropertySet();
        DEFAULTS.setValue(0, 0);
        DEFAULTS.setValue(1, 0);
        DEFAULTS.setValue(2, null);
        DEFAULTS.setValue(3, false);
        DEFAULTS.setValue(4, true);
        DEFAULTS.setValue(5, true);
        DEFAULTS.setValue(6, true);
        DEFAULTS.setValue(7, false);
        DEFAULTS.setValue(8, null);
        DEFAULTS.setValue(9, null);
        DEFAULTS.setValue(10, 1);
        DEFAULTS.setValue(11, null);
        DEFAULTS.setValue(12, null);
    }

    public final Object peek(int code) {
        return ((MapStore) store).get(code);
    }

}
