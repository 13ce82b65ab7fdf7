package app.document;

public abstract class NamedStyleBase extends ValuedProperty {
    /**
     * Passes only the name; the other base arguments are fixed to false, null and the default
     * filter (anyMatcher: a length, a percentage, or a number where numbers are allowed).
     */
    public NamedStyleBase(String name) {
        super(name, false, null, StyleMatchers.anyMatcher);
    }
}
