package app.document;

import app.render.MathUtil;

public final class RoundFunction extends AbstractFunction {
	/** Passes the first argument on, with the first argument truncated to an integer as the digit count. */
	@Override
	public final BoolValue evaluate(FunctionArgs args) {
		// The single argument serves as both value and digit count; 3.7 passes 3.7 with n equal to
		// 3.
		BoolValue value = args.get(0); double n = (int)args.get(0).toNumber();
		FunctionArgs callArgs = new FunctionArgs(); MathUtil.appendTo(callArgs.values, value);
		return ComparableValue.compute(callArgs, n, -1);
	}

	@Override
	public final boolean isVolatile() { return false; }

	@Override
	public final int getMinArgs() { return 1; }

	@Override
	public final int getMaxArgs() { return 1; }
}
