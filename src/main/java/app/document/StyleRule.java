package app.document;

/**
 * A style rule of a style sheet (rule type 0): the selectors it applies to and the declarations
 * it sets.
 */
public final class StyleRule extends CodeHolder {
    public final Selector[] selectors;
    public final ComputedStyle style;

    public StyleRule(Selector[] selectors, ComputedStyle style) {
        super(0);
        this.selectors = selectors;
        this.style = style;
    }
}
