package app.document;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The attributes of a custom XML or smart tag element, keyed as their reader chose (by uri or by
 * name); a later put under the same key replaces the earlier attribute. Iterates in the order the
 * keys were first added.
 */
public final class AttributeCollection implements Iterable<Attribute> {
    public final LinkedHashMap<String, Attribute> items = new LinkedHashMap<>();

    @Override
    public Iterator<Attribute> iterator() {
        return items.values().iterator();
    }
}
