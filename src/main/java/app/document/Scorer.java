package app.document;

/**
 * A block rule of the plain-text (Markdown) reader: tells whether a line starts a block of its
 * kind. kind() names the block, getLevel() the pass the rule runs in.
 */
public abstract class Scorer {
    /** The number of lines the rule accepted. */
    public int priority;

    public abstract int kind();

    public abstract int getLevel();

    public abstract boolean accepts(StyleSelector line);
}
