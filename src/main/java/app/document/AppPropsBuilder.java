package app.document;

/**
 * The relationship types a package writer names its parts with, in the strict or the transitional
 * form the document is saved in.
 */
public final class AppPropsBuilder {
    public final boolean strict;

    public AppPropsBuilder(boolean strict) {
        this.strict = strict;
    }

    /** The relationship type of kind (RelationshipTypes' kinds). */
    public String contentType(int kind) {
        return RelationshipTypes.get(kind, this.strict);
    }
}
