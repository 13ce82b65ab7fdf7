package app.document;

/**
 * A structural fix of the HTML layout tree (ParagraphFixer, CellDivWrapper) that is queued while
 * the tree is built and applied afterwards. Two pending fixes with the same anchor do the same
 * work, so only one of them needs to run.
 */
public abstract class PendingFix {

    /** True when the other fix is anchored at the same node as this one. */
    public abstract boolean sameAnchor(PendingFix other);

    /** Applies the fix to the tree. */
    public abstract void fixStructure();
}
