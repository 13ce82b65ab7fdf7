package app.document;

/**
 * The OOXML namespaces the writers and readers name by number, each in its transitional and its
 * strict form: 0 relationships (r), 6 DrawingML (a), 8 diagrams (dgm), 9 charts (c), 11 ActiveX
 * controls (ax), 14 markup compatibility (mc), 20 wordml 2010 (w14), 24 diagram drawings (dsp),
 * 25 2007 chart extensions (c14), 26 chart drawings (cdr), 28 extended charts (cx). 11, 14, 20,
 * 24, 25 and 28 have one form only.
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
            case 9:
                return strict ? "http://purl.oclc.org/ooxml/drawingml/chart"
                        : "http://schemas.openxmlformats.org/drawingml/2006/chart";
            case 11:
                return "http://schemas.microsoft.com/office/2006/activeX";
            case 14:
                return "http://schemas.openxmlformats.org/markup-compatibility/2006";
            case 20:
                return "http://schemas.microsoft.com/office/word/2010/wordml";
            case 24:
                return "http://schemas.microsoft.com/office/drawing/2008/diagram";
            case 25:
                return "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
            case 26:
                return strict ? "http://purl.oclc.org/ooxml/drawingml/chartDrawing"
                        : "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
            case 28:
                return "http://schemas.microsoft.com/office/drawing/2014/chartex";
            default:
                throw new IllegalArgumentException("Unknown namespace number " + index + ".");
        }
    }
}
