package app.render;

/**
 * How a text field shows a value it has none for (PrefixedElement.emptyValue starts as DEFAULT).
 * No caller reads a member of it yet; DEFAULT is the one format the tree names.
 */
public final class EntryFormat {
    public static final EntryFormat DEFAULT = new EntryFormat();

    private EntryFormat() {
    }
}
