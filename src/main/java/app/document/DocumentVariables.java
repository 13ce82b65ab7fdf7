package app.document;

import app.render.KeyedLookup;
import java.util.Iterator;
import java.util.Map;

/**
 * The document variables (docVars): name and text value pairs kept with the document, in the
 * order they were first set. Setting a name again replaces its value in place.
 */
public final class DocumentVariables implements Iterable<Map.Entry<String, String>> {
    public final KeyedLookup<String, String> entries = new KeyedLookup<>();

    public final void put(String name, String value) {
        this.entries.put(name, value);
    }

    public final boolean contains(String name) {
        return this.entries.indexOf(name) >= 0;
    }

    /** The value of name, or null when there is none. */
    public final String get(String name) {
        return this.entries.get(name);
    }

    /** The value of name, or fallback when there is none. */
    public final String getOrDefault(String name, String fallback) {
        return this.contains(name) ? this.entries.get(name) : fallback;
    }

    public final int size() {
        return this.entries.count;
    }

    @Override
    public final Iterator<Map.Entry<String, String>> iterator() {
        return this.entries.iterator();
    }
}
