package app.render;

/**
 * A source of counted entries: the entries it holds (the loggers warnings go to) and how many it
 * counts.
 */
public interface EntryCounter {
    Iterable<Paint2> getEntries();

    int getCount();
}
