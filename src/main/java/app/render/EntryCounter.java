package app.render;

/**
 * A source of counted entries: the entries it holds and how many it counts.
 */
public interface EntryCounter {
    Iterable<CountEntry> getEntries();

    int getCount();
}
