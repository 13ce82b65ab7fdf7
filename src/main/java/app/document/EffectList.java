package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The effects applied to a shape or text, in the order they are drawn. Absent effects (null) are
 * not kept.
 */
public final class EffectList implements Iterable<Effect> {
    public final ArrayList<Effect> items = new ArrayList<Effect>();

    public final void add(Effect effect) {
        if (effect != null) {
            this.items.add(effect);
        }
    }

    public final int size() {
        return this.items.size();
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public final Effect get(int index) {
        return this.items.get(index);
    }

    /**
     * A list holding a copy of each effect.
     */
    public final EffectList copy() {
        EffectList copy = new EffectList();
        for (Effect effect : this.items) {
            copy.items.add(effect.copy());
        }
        return copy;
    }

    @Override
    public final Iterator<Effect> iterator() {
        return this.items.iterator();
    }
}
