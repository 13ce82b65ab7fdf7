package app.document;

/**
 * What a Condition is tested against. The conditions (AndCondition) only hand it on to their parts'
 * matches; no caller reads a member of it.
 */
public class MatchTarget {
}
