package office.core.model;

import app.document.PropertyBase;

/**
 * Property values by code. get sees only this store; values.getValue falls back through the
 * parent holder's property set (and so on up to the defaults) for codes not set here.
 */
public class MapStore extends Store {
    public final Values values = new Values();

    public final void put(int code, Object value) {
        set(code, value);
    }

    @Override
    public final Object get(int code) {
        return ((PropertyBase) this).values.get(code);
    }

    /** A copy of the values set here, with the same parent. */
    public final MapStore snapshot() {
        MapStore copy = new MapStore();
        ((PropertyBase) copy).values.putAll(((PropertyBase) this).values);
        copy.parent = parent;
        return copy;
    }

    /** Lookup with inheritance: this store, then the parent link's store (PropertyBase.get). */
    public final class Values {
        public Object getValue(int code) {
            return MapStore.super.get(code);
        }
    }
}
