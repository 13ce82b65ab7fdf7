package app.document;

/**
 * A URI naming a part of a document package, as SourceResolver.getStream reads it: its text,
 * normalized there before the part is looked up. Nothing in the tree creates one yet.
 */
public final class Uri {
    public String value;

    public String getValue() {
        return value;
    }
}
