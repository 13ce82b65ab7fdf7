package app.document;

/**
 * The relationship namespaces a package writer declares, in the strict or the transitional form
 * the document is saved in.
 */
public final class RelationshipBuilder {
    public final boolean strict;

    public RelationshipBuilder(boolean strict) {
        this.strict = strict;
    }

    /**
     * The namespace of kind: 0 is the office document relationships namespace that the r: prefix
     * names. An unknown kind throws.
     */
    public static String namespaceFor(int kind, boolean strict) {
        switch (kind) {
            case 0:
                return strict ? "http://purl.oclc.org/ooxml/officeDocument/relationships"
                        : "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
            default:
                throw new IllegalArgumentException("Unknown relationship namespace kind: " + kind);
        }
    }
}
