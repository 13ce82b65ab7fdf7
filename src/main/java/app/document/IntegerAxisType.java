/*
 * Supplies fixed opening and closing styles and a FixedValueNode inline node for a delimiter run
 * of length 1. Subclasses decide isSigned, which sets the precedence.
 */
package app.document;

/**
 * A one-character run: opening style 1, closing style Integer.MAX_VALUE.
 */
public abstract class IntegerAxisType extends DelimiterRun
{
	@Override
	public final int getOpeningStyle() { return 1; }
	@Override
	public final int getClosingStyle() { return Integer.MAX_VALUE; }

	@Override
	public ParseNode createInline() { return new FixedValueNode(); }
	/**
	 * Signed runs get a precedence two above the unsigned minimum.
	 */
	@Override
	public final int getPrecedence() { return isSigned() ? Integer.MIN_VALUE + 2 : Integer.MIN_VALUE; }

	public abstract boolean isSigned();
	public IntegerAxisType(TextSegment source, int itemIndex) { super(source, itemIndex, 1); }
}
