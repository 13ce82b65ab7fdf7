/*
 * Pops a value from the tag context and pushes back its absolute value.
 */
package app.render;

public final class AbsFilter extends TagOperation {

    @Override
    public final void apply(TagContext tagContext) {
        tagContext.stack.push(Math.abs(tagContext.pop()));
    }
}
