/*
 * Overrides the inherited style code so every instance reports 3.
 */
package app.document;

public final class FixedLevelNode extends FormulaDefaults
{

	@Override
	public final int getStyleCode()
	{
		return 3;
	}

}
