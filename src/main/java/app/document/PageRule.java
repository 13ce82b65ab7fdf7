package app.document;

/**
 * A CSS @page rule: the pages it selects and its declarations.
 */
public final class PageRule {
    public final PageSelector selector;
    public final ComputedStyle declarations;

    public PageRule(PageSelector selector, ComputedStyle declarations) {
        this.selector = selector;
        this.declarations = declarations;
    }
}
