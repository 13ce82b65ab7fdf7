package app.document;

/**
 * Pairs a style node with its name and display name. All fields start null.
 */
public final class NamedStyleRef extends ValuePair {
    public SectionNode style;
    public String name;
    public String displayName;
}
