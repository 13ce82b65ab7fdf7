package app.document;

/**
 * A node one wide and Integer.MAX_VALUE high.
 */
public abstract class IntegerAxisType extends TreeNode3
{
	@Override
	public final int getWidth() { return 1; }
	@Override
	public final int getHeight() { return Integer.MAX_VALUE; }

	@Override
	public ParseNode getAnchor() { return new FixedValueNode(); }
	/**
	 * Signed types order two places above unsigned ones, both at the bottom of the int range.
	 */
	@Override
	public final int getOrder() { return isSigned() ? Integer.MIN_VALUE + 2 : Integer.MIN_VALUE; }

	public abstract boolean isSigned();
	public IntegerAxisType(Source2 source, int itemIndex) { super(source, itemIndex, 1); }
}
