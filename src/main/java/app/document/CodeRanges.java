package app.document;

/**
 * The box type codes that end a line: the codes LineBreaker emits for a line end (21514, onLineEnd)
 * and for a new line (21515, or 10785 when the run has its extra form, onNewline). LineBreaker2
 * and LineBreaker3 stop a line at them, LineBoxLayout stops its walk at an inline whose target
 * carries one.
 */
public final class CodeRanges {
    private CodeRanges() {
    }

    /** True for a line-end or new-line code. */
    public static boolean isBreakCode(int type) {
        return type == 21514 || type == 21515 || type == 10785;
    }

    /** The same set as isBreakCode: reading the two names as one set is the project's own choice. */
    public static boolean isBreak(int type) {
        return isBreakCode(type);
    }

    /**
     * True when the code is one of the break codes; that LineBoxLayout's "kind code is in
     * CodeRanges" means this set is the project's own choice.
     */
    public static boolean contains(int typeCode) {
        return isBreakCode(typeCode);
    }
}
