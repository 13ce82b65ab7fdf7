package app.document;

/**
 * The margin box of a computed style (ComputedStyle2.getMarginBox): made on first use for the
 * style kinds that have one, bound to its style and the style registry.
 */
public final class ExtraStyle {
    public final ComputedStyle2 owner;
    public final ElementContext registry;

    public ExtraStyle(ComputedStyle2 owner, ElementContext registry) {
        this.owner = owner;
        this.registry = registry;
    }
}
