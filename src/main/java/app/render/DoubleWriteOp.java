package app.render;

/**
 * Pushes the current context index onto the output twice.
 */
public final class DoubleWriteOp extends TagOperation {
    @Override
    public final void write(TagContext ctx) {
        int val = ctx.getIndex();
        ctx.output.push(val);
        ctx.output.push(val);
    }
}
