package app.document;

/**
 * Typesetter pass that breaks a box's content to a width: content that fits whole is left as it is;
 * otherwise the box's edges are placed one by one (tryLayout) until the width is used up.
 */
public final class BreakFitPass extends Typesetter {

    /** Breaking is what this pass does, so the state may cut content again. */
    @Override
    public final void prepare() {
        this.state.allowBreak = true;
    }

    /** An empty box has nothing to break. */
    @Override
    public final boolean canSkip() {
        return this.node.isEmpty();
    }

    /**
     * Lays the whole box out against the width (level). True when it fits; otherwise the width is
     * handed back as the budget its edges are placed against.
     */
    @Override
    public final boolean fit(IntHolder budgetHolder) {
        budgetHolder.value = this.level;
        return this.state.layout(this.node, this.level, this.leftToRight, false) && !this.state.full;
    }
}
