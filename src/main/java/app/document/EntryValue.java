package app.document;

/**
 * One entry of a page border art registry: its key, its value and the comment that tells where
 * it came from.
 */
public final class EntryValue {
    public final String key;
    public String value;
    public String comment;

    public EntryValue(String key, String value, String comment) {
        this.key = key;
        this.value = value;
        this.comment = comment;
    }
}
