package app.document;

import app.render.MathUtil;

/**
 * Builds the text of a range of nodes (constraints) character by character, as Unescaper does for
 * a string: appendChar takes plain characters, processRun styled ones, and allowsCollapse says
 * whether the text of two neighbouring nodes may run together (WhitespaceCollapser is one).
 */
public abstract class TextFilter {
    /** The range whose text is built. */
    public final Event constraints;
    /** Set when the filter may run the text of neighbouring nodes together (allowsCollapse). */
    public final boolean collapse;
    /** Set once a character has been appended. */
    public boolean started;

    protected TextFilter(Event constraints, boolean collapse) {
        this.constraints = constraints;
        this.collapse = collapse;
    }

    /** Appends a styled character, making the builder when there is none yet. */
    public StyledTextBuilder processRun(StyledTextBuilder builder, StyledChar sc, int targetAscent) {
        if (builder == null) {
            builder = new StyledTextBuilder(0);
        }
        beforeAppend();
        MathUtil.addItem(builder.chars, sc);
        return builder;
    }

    /** Whether the text of left and the text of right may run together. */
    public abstract boolean allowsCollapse(Node2 left, Node2 right);

    /** Appends a plain character at index c of its source, making the builder when there is none. */
    public abstract StringBuilder appendChar(StringBuilder builder, char sc, int c);

    /** Called before each character is appended: the output has started. */
    public void beforeAppend() {
        started = true;
    }
}
