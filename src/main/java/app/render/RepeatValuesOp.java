package app.render;

public final class RepeatValuesOp extends TagOperation
{
	@Override
	public final void apply(TagContext context)
	{
		int n = context.pop();
		int c = context.pop();

		// A count outside zero to the stack size returns with n and c already popped.
		if (c < 0 || c > context.stack.count)
		{
			return;
		}

		int[] popped = new int[c];
		for (int j = 0; j < c; j++)
		{
			popped[j] = context.pop();
		}
		// Pushes c values, starting at index n-1 and wrapping modulo c; for example c=3, n=2
		// pushes popped[1], popped[2], popped[0].
		for (int j = n - 1, k = 0; k < c; k++, j += n > 0 ? 1 : -1)
		{
			context.stack.push(popped[((j % c) + c) % c]);
		}
	}
}
