package app.document;

/**
 * A piece of text whose digits {@link TextCursor2#mapDigits} may reshape. kind is the digit
 * substitution setting (0 none, 1 Arabic-Indic, 2 extended Arabic-Indic, 3 by the language),
 * code the language id, and flag whether the text runs right to left. The result is written back
 * to text.
 */
public final class DigitContext {
    public String text;
    public boolean normalize;
    public int kind;
    public int code;
    public boolean flag;

    public DigitContext(String text, int kind, int code, boolean flag, boolean normalize) {
        this.text = text;
        this.kind = kind;
        this.code = code;
        this.flag = flag;
        this.normalize = normalize;
    }

    /** RunBuilder's order: direction and normalization first, then the substitution kind and language. */
    public DigitContext(String text, boolean flag, boolean normalize, int kind, int code) {
        this(text, kind, code, flag, normalize);
    }
}
