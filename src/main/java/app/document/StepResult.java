package app.document;

/**
 * What a field-update rule answers for a field the walk meets (SlotNode.insert asks each rule in
 * turn; a mail-merge region answers through acceptNode): the field state to go on with, the code
 * (0 pass the state to the next rule, 1 stop with the node in phase 1, 2 stop with the node
 * closed), whether the node counts as inline, and the flag bits the node is given.
 */
public final class StepResult {
    /** No rule answered: code 0, and the caller keeps its own state. */
    public static final StepResult EMPTY = new StepResult(null, 0, false, 0);

    public final FieldState state;
    public final int code;
    public final boolean inline;
    public final int flagBits;

    public StepResult(FieldState state, int code, boolean inline, int flagBits) {
        this.state = state;
        this.code = code;
        this.inline = inline;
        this.flagBits = flagBits;
    }
}
