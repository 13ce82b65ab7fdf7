package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Name and value pairs kept in the order they were added; a name may occur more than once.
 */
public final class PairList implements Iterable<PairEntry> {
    private final ArrayList<PairEntry> entries = new ArrayList<>();

    public final void add(String name, String value) {
        entries.add(new PairEntry(name, value));
    }

    @Override
    public final Iterator<PairEntry> iterator() {
        return entries.iterator();
    }
}
