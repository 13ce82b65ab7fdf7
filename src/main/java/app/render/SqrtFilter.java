/*
 * Pops a value and pushes its square root truncated to int, so 10 becomes 3.
 */
package app.render;

public final class SqrtFilter extends TagOperation {

    @Override
    public final void apply(TagContext tagContext) {
        tagContext.stack.push((int) Math.sqrt(tagContext.pop()));
    }
}
