package app.document;

/**
 * One value of an EntryList.
 */
public final class EntryItem {
}
