package app.document;

/**
 * One shortcut key of a document's key map: the key and its modifiers (0 for none), and what it
 * runs. kind 0 disables the key, 1 leaves it to its default, 2 runs command value, 3 runs the
 * command start with parameter end, 4 runs the macro name, 5 keeps the stored data in extra.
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
