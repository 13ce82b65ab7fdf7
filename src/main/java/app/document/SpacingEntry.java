package app.document;

/**
 * The spacing entry a floating box's spacing list holds for one table block (Spacing.find):
 * the spacing rule ChainLayout places a chained line item by. Nothing in the tree creates it yet.
 */
public final class SpacingEntry {
    public SpacingRule rule;

    public SpacingRule getRule() {
        return rule;
    }
}
