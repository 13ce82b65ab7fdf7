package app.document;

/**
 * Pairs a style node with its name and display name. All fields start null. As an OpenDocument
 * master page (MasterPageList), styleName is the master page's own name and name the page layout
 * it uses.
 */
public final class NamedStyleRef extends ValuePair {
    public SectionNode style;
    public String name;
    public String displayName;
    public String styleName;
}
