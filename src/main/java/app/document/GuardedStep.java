/*
 * Base for a step that first refreshes the paragraph's list context. run executes the step
 * directly when it can be skipped and flag is set; otherwise it resets, then calls executeOrSkip.
 */
package app.document;

public abstract class GuardedStep {
    public abstract boolean canSkip(Paragraph renderNode, Block context);

    public abstract void execute(Paragraph renderNode, Block context, int mode);

    public abstract void executeOrSkip(Paragraph renderNode, Block context, int mode, boolean flag);

    public abstract void reset();

    public final void run(Paragraph renderNode, Block context, int mode, boolean flag) {
        ListContext.forNode(renderNode).refresh();
        // Both conditions are needed. A skippable step with flag false still goes through reset
        // and executeOrSkip.
        if (canSkip(renderNode, context) && flag) {
            execute(renderNode, context, mode);
            return;
        }
        reset();
        executeOrSkip(renderNode, context, mode, flag);
    }
}
