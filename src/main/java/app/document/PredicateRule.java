/*
 * Rule that accepts a source only when it is a RuleSettings with ruleEnabled set; null or any
 * other type is rejected.
 */
package app.document;

public final class PredicateRule extends RuleBase
{
	@Override
	public final boolean accepts(SettingsSource r)
	{
		RuleSettings s = r instanceof RuleSettings ? (RuleSettings)r : null;
		return s != null && s.ruleEnabled;
	}
	
	@Override
	public final void apply(Opacity d, Config ctx)
	{
		BitmapUtil.apply(d, ctx);
	}
	
	public static PredicateRule instance;
}
