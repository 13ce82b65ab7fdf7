/*
 * Tag operation that pops a value via ctx.pop and pushes it twice onto ctx.stack.
 */
package app.render;

public final class DoubleWriteOp extends TagOperation {
    @Override
    public final void apply(TagContext ctx) {
        int val = ctx.pop();
        ctx.stack.push(val);
        ctx.stack.push(val);
    }
}
