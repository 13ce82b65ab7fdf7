package app.document;

/**
 * A settings source that carries whether a rule is enabled: PredicateRule accepts only such a
 * source with ruleEnabled set. PredicateRule reads it; nothing in the tree creates one yet, so the
 * writer members of SettingsSource are left to the writer that will carry it.
 */
public abstract class RuleSettings implements SettingsSource {
    public boolean ruleEnabled;
}
