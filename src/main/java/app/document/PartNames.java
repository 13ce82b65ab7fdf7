package app.document;

/**
 * Relationship types that lead from an OPC package to its main parts, in their transitional and
 * strict (ISO 29500 strict) forms.
 */
public final class PartNames {
    private PartNames() {
    }

    /**
     * The relationship type of a main part: kind 0 is the main document (officeDocument). Any
     * other kind throws.
     */
    public static String mainPart(int kind, boolean strict) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown main part kind: " + kind);
        }
        return strict
                ? "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument"
                : "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    }
}
