package app.render;

/** How distinguished names are compared and written. */
public interface NameStyle {
    /** Whether two names are the same under this style's matching rules. */
    boolean areEqual(DistinguishedName a, DistinguishedName b);
}
