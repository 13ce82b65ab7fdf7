package app.document;

import app.render.IndexedNodeMap;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A shape's effects: an a:effectLst, or an a:effectDag (dag) with its name and container type.
 * Each effect is kept under its typeId, so the list holds at most one effect of a kind. Hidden
 * effects are not written unless the writer is asked to.
 */
public final class Properties implements Cloneable {
    public boolean hidden;
    public boolean dag;
    public String name;
    public int type;
    public IndexedNodeMap<AbstractValue> map = new IndexedNodeMap<AbstractValue>(0);

    /** The number of effects. */
    public final int getCount() {
        return map.size();
    }

    /** A copy holding a copy of each effect. */
    public final Properties copy() {
        Properties copy;
        try {
            copy = (Properties) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.map = new IndexedNodeMap<AbstractValue>(0);
        for (int i = 0; i < map.count; i++) {
            if (map.slots[i] >= 0) {
                AbstractValue effect = map.values.get(i);
                copy.map.put(map.keys[i], effect == null ? null : effect.copy(), false);
            }
        }
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Properties)) {
            return false;
        }
        Properties other = (Properties) obj;
        if (hidden != other.hidden || dag != other.dag || type != other.type || !Objects.equals(name, other.name)
                || map.size() != other.map.size()) {
            return false;
        }
        for (int i = 0; i < map.count; i++) {
            if (map.slots[i] >= 0) {
                int key = map.keys[i];
                if (!other.map.containsKey(key) || !Objects.equals(map.values.get(i), other.map.get(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Objects.hash(hidden, dag, name, type);
        ArrayList<AbstractValue> effects = map.values();
        for (AbstractValue effect : effects) {
            // Entry order depends on the map's history, so the effects are summed.
            hash += Objects.hashCode(effect);
        }
        return hash;
    }
}
