package app.document;

/**
 * A CSS @page rule (rule type 3, which @media keeps): the pages it selects and its declarations.
 */
public final class PageRule extends CodeHolder {
    public final PageSelector selector;
    public final ComputedStyle declarations;

    public PageRule(PageSelector selector, ComputedStyle declarations) {
        super(3);
        this.selector = selector;
        this.declarations = declarations;
    }
}
