package app.document;

/**
 * How FormulaParser.addRefValue has a function argument read as a plain value
 * (ImageDecoder.resolveValue): whether a range of several cells may stand there. A plain value is
 * one value, so the parser passes false; ranges go to functions that take references.
 */
public final class ReferenceOptions {
    public final boolean allowRange;

    public ReferenceOptions(boolean allowRange) {
        this.allowRange = allowRange;
    }
}
