package app.document;

/**
 * The OOXML namespaces the writers and readers name by number, each in its transitional and its
 * strict form: 0 relationships (r), 6 DrawingML (a), 8 diagrams (dgm), 24 diagram drawings (dsp),
 * 28 extended charts (cx). The last two have one form only.
 */
public final class Namespaces {
    private Namespaces() {
    }

    public static String get(int index, boolean strict) {
        switch (index) {
            case 0:
                return strict ? "http://purl.oclc.org/ooxml/officeDocument/relationships"
                        : "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
            case 6:
                return strict ? "http://purl.oclc.org/ooxml/drawingml/main"
                        : "http://schemas.openxmlformats.org/drawingml/2006/main";
            case 8:
                return strict ? "http://purl.oclc.org/ooxml/drawingml/diagram"
                        : "http://schemas.openxmlformats.org/drawingml/2006/diagram";
            case 24:
                return "http://schemas.microsoft.com/office/drawing/2008/diagram";
            case 28:
                return "http://schemas.microsoft.com/office/drawing/2014/chartex";
            default:
                throw new IllegalArgumentException("Unknown namespace number " + index + ".");
        }
    }
}
