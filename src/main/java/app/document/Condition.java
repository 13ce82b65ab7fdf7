package app.document;

/**
 * A test on a match target, which conditions such as AndCondition combine; describe gives the text
 * a combined condition shows for each part.
 */
public abstract class Condition
{
	public abstract boolean matches(MatchTarget sel);

	public String describe()
	{
		return this.toString();
	}
}
