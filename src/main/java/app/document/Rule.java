package app.document;

/**
 * One rule of a shape's rule set (RuleOwner.getRuleSet().rules); ShapeBase.hasMatchingRule asks
 * each for its type (1, 2 and 6 are the types it looks for). Nothing in the tree creates one yet.
 */
public class Rule {
    public int ruleType;

    public final int getRuleType() {
        return this.ruleType;
    }
}
