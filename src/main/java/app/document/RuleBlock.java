package app.document;

/**
 * A style rule without id selectors, grouped with the matching mode it was collected under
 * (ParagraphBlockGroup.groups).
 */
public final class RuleBlock {
    public final StyleRule rule;
    public final int mode;

    public RuleBlock(StyleRule rule, int mode) {
        this.rule = rule;
        this.mode = mode;
    }
}
