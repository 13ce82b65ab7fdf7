package app.document;

/**
 * One shortcut key of a document's key map: the key and its modifiers (0 for none), and what it
 * is bound to. kind says which fields hold the binding: 2 uses value, 3 start and end, 4 the
 * macro name, 5 the raw data in extra; 0 and 1 use none.
 */
public final class KeyMapping {
    public int keyCode;
    public int modifiers;
    public int kind;
    public int start;
    public int end;
    public String name;
    public int value;
    public int extra;
}
