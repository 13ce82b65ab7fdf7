/*
 * An instruction that pushes its fixed value onto the context stack each time it is applied.
 */
package app.render;

public final class SingleValueOp extends TagInstruction
{
	public int value;

	public SingleValueOp(int value)
	{
		this.value = value;
	}

	@Override
	public final void apply(TagContext context)
	{
		context.stack.push(value);
	}
}
