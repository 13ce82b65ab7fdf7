package app.document;

/**
 * The key of one compatibility option, by its code, as a document's compatibility settings are
 * asked whether it is on for a section (ExpressionEmitter asks for options 1 and 2 of a cell's
 * section).
 */
public final class OptionKey {
    public final int code;

    public OptionKey(int code) {
        this.code = code;
    }
}
