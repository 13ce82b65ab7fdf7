/*
 * Pops a divisor then a dividend from the tag context and pushes their integer quotient.
 */
package app.render;

public final class DivideOperation extends TagOperation {
    public DivideOperation() {
    }

    @Override
	public final void apply(TagContext context) {
		int d = context.pop();
		int n = context.pop();
		context.stack.push(n / d);
	}
}
