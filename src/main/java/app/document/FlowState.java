package app.document;

import app.render.IntStack;
import app.render.ObjectStack;

/**
 * The flow values open while blocks are rendered: three stacks of values whose tops apply to the
 * next block (an empty stack means the default), and the floating and pending runs waiting to be
 * placed, innermost on top.
 */
public final class FlowState {
    public final IntStack primaryValues = new IntStack();
    public final IntStack secondaryValues = new IntStack();
    public final IntStack tertiaryValues = new IntStack();
    public final ObjectStack<SizedTextRun> floatStack = new ObjectStack<>();
    public final ObjectStack<SizedTextRun> pendingStack = new ObjectStack<>();
}
