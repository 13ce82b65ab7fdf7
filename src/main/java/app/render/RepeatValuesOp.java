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

		int[] i = new int[c];
		for (int j = 0; j < c; j++)
		{
			i[j] = context.pop();
		}
		// Pushes c values, starting at index n-1 and wrapping modulo c; for example c=3, n=2
		// pushes i[1], i[2], i[0].
		for (int j = n - 1, k = 0; k < c; k++, j += n > 0 ? 1 : -1)
		{
			int q = i[((j % c) + c) % c];

			context.stack.push(q);
		}
	}
}
