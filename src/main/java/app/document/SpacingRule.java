package app.document;

/**
 * A rule of East Asian character spacing for a pair of character classes, as LineBreaker2 reads
 * it from the compression table (SpacingRules.find): type sets the amount a line may take from
 * the pair (3 and 5 half the font size, 4 and 6 a quarter, 7 an eighth, others none) and priority
 * (1 to 6) the bucket the fill drains it from, in order. Nothing in the tree creates one yet.
 */
public class SpacingRule {

    /** Kind of amount the rule allows. */
    public int type;

    /** Order in which the rule's amounts are taken, 1 first. */
    public int priority;
}
