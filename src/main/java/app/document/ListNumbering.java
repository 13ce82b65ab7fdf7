package app.document;

/**
 * A multi-level numbering scheme of the plain-text reader, whose labels carry one number per
 * level ("1.2."), and which can write the label prefix of a level.
 */
public abstract class ListNumbering extends TokenParser {

    protected ListNumbering(boolean lenient, boolean allowsNesting, int category) {
        super(category);
        this.lenient = lenient;
        this.allowsNesting = allowsNesting;
    }

    /** The label prefix for the given level, as the scheme writes it: "0.1." for level 1. */
    public abstract String buildPrefix(int level);
}
