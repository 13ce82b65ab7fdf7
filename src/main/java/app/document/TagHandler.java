package app.document;

/**
 * A CSS property as TagRegistry holds it: its name, whether it is inherited, and how a declared
 * value list becomes the declarations of a rule. Longhands are BaseProperty, shorthands
 * CssProperty, and names the registry does not know get a ParserStreamFactory.
 */
public abstract class TagHandler {
    public final String name;
    public final boolean inherited;

    public TagHandler(String name, boolean inherited) {
        this.name = name;
        this.inherited = inherited;
    }

    /**
     * The declarations that the values give, or null when the values are not valid for this
     * property (the declaration is then dropped).
     */
    public abstract ComputedStyle buildRule(CssValueList values, boolean important, boolean strict);
}
