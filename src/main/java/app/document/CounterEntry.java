package app.document;

/**
 * The integer held under one key of an entry table; operations such as AddIntOperation change it
 * in place.
 */
public final class CounterEntry {
    public int value;
}
