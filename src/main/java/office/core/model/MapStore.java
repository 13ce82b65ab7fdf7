package office.core.model;

import java.util.HashMap;

/**
 * Property values by code. get sees only this store; values.getValue falls back through the
 * parent holder's property set (and so on up to the defaults) for codes not set here.
 */
public class MapStore extends Store {
    public PropertySet.StateHolder parent;
    public final Values values = new Values();
    private final HashMap<Integer, Object> own = new HashMap<>();

    public final void put(int code, Object value) {
        own.put(code, value);
    }

    @Override
    public final Object get(int code) {
        return own.get(code);
    }

    /** A copy of the values set here, with the same parent. */
    public final MapStore snapshot() {
        MapStore copy = new MapStore();
        copy.own.putAll(own);
        copy.parent = parent;
        return copy;
    }

    /** Lookup with inheritance. */
    public final class Values {
        public Object getValue(int code) {
            if (own.containsKey(code)) {
                return own.get(code);
            }
            if (parent != null && parent.owner != null) {
                return parent.owner.getValue(code);
            }
            return null;
        }
    }
}
