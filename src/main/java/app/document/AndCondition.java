/*
 * Combines two conditions so a target matches only when both match; the second condition is not
 * evaluated once the first fails.
 */
package app.document;

public final class AndCondition extends Condition
{
	public Condition first;
	public Condition second;

	@Override
	public final boolean matches(MatchTarget sel)
	{
		return (this.first.matches(sel) && this.second.matches(sel));
	}

	@Override
	public final String toString()
	{
		return this.first.describe() + " & " + this.second.describe();
	}

	public AndCondition(Condition f, Condition s)
	{
		this.first = f;
		this.second = s;
	}
}
