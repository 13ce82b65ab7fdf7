package app.document;

/**
 * A rule of a style sheet. The rule type tells the kinds apart (for example 2 for a group of
 * rules under one selector owner); @media keeps only rules of types 0, 2 and 3.
 */
public abstract class CodeHolder {
    public final int ruleType;

    protected CodeHolder(int ruleType) {
        this.ruleType = ruleType;
    }
}
