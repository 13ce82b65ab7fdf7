package app.document;

import app.render.IndexedNodeMap;

/**
 * A shape that carries a rule set (ShapeBase.hasMatchingRule tests this for it and walks the
 * set's rules). Nothing in the tree implements it yet.
 */
public interface RuleOwner {

    /** The owner's rules; null when it has none. */
    RuleSet getRuleSet();

    /** The rules, keyed by rule id. */
    final class RuleSet {
        public final IndexedNodeMap<Rule> rules = new IndexedNodeMap<Rule>(0);
    }
}
