package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Collects the style declarations that rules post for one element and builds the resulting
 * {@link ComputedStyle}. A declaration replaces an earlier one of the same name.
 */
public final class EventBus implements Iterable<StyleProperty> {
    public final ArrayList<StyleProperty> properties = new ArrayList<StyleProperty>();
    public final ValueMap valueMap = new ValueMap();

    public EventBus() {
    }

    public EventBus(ComputedStyle initial) {
        if (initial != null) {
            addAll(initial);
        }
    }

    public final int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public final StyleProperty findProperty(String name) {
        int index = indexOf(name);
        return index < 0 ? null : properties.get(index);
    }

    public final void addProperty(StyleProperty property) {
        int index = indexOf(property.getName());
        if (index < 0) {
            properties.add(property);
        } else {
            properties.set(index, property);
        }
        valueMap.remove(property.getName());
    }

    public final void add(StyleProperty property) {
        addProperty(property);
    }

    public final void add(ComputedStyle style) {
        addAll(style);
    }

    public final void post(StyleProperty property) {
        addProperty(property);
    }

    public final void publish(StyleProperty property) {
        addProperty(property);
    }

    public final void addAll(ComputedStyle style) {
        for (StyleProperty property : style) {
            addProperty(property);
        }
    }

    public final boolean removeProperty(String name) {
        int index = indexOf(name);
        if (index < 0) {
            return false;
        }
        properties.remove(index);
        valueMap.remove(name);
        return true;
    }

    public final boolean remove(String name) {
        return removeProperty(name);
    }

    /**
     * Drops the values worked out so far; they are computed again from the declarations.
     */
    public final void invalidate() {
        valueMap.clear();
    }

    public final ComputedStyle build() {
        return new ComputedStyle(properties.toArray(new StyleProperty[0]));
    }

    public final ComputedStyle finish() {
        return properties.isEmpty() ? ComputedStyle.EMPTY : build();
    }

    @Override
    public final Iterator<StyleProperty> iterator() {
        return properties.iterator();
    }

    /**
     * Computed values by property name.
     */
    public static final class ValueMap {
        public final HashMap<String, Object> values = new HashMap<String, Object>();

        public final void set(String name, Object value) {
            values.put(name, value);
        }

        public final Object get(String name) {
            return values.get(name);
        }

        public final void remove(String name) {
            values.remove(name);
        }

        public final void clear() {
            values.clear();
        }
    }
}
