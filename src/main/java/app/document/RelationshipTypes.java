package app.document;

/**
 * Relationship types by kind, in their transitional and strict (ISO 29500 strict) forms. Kind 0 is
 * the main document; 6 and 7 its styles and numbering, 8 and 9 its settings and web settings, 12 and
 * 13 a header and a footer, 14 to 17 its comments (comments, commentsExtended, commentsIds,
 * commentsExtensible), 20 the glossary, 29 a subdocument, 33 and 50 an ActiveX control and its
 * binary, 34 an embedded package, 35 a hyperlink, 36 the attached template, 45 to 47 the mail merge
 * source, header source and recipient data, 49 a frame, 51 the save-through XSLT; 1 to 4 and 56 are the other package-level parts (core, extended and custom
 * properties, thumbnail, web extension task panes), 57 a task pane's web extension; 24 to 27 and
 * 40 are a diagram's parts; 23, 39, 52, 53 and 55 a chart's (chart, user shapes, style, colours,
 * chartEx) and 21 an ink part. Package relationships of the OPC namespace and Microsoft's
 * extensions read the same in both forms.
 */
public final class RelationshipTypes {
    private static final String TRANSITIONAL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String STRICT = "http://purl.oclc.org/ooxml/officeDocument/relationships/";
    private static final String PACKAGE = "http://schemas.openxmlformats.org/package/2006/relationships/";

    private RelationshipTypes() {
    }

    /** The relationship type of kind; an unknown kind throws. */
    public static String get(int kind, boolean strict) {
        String office = strict ? STRICT : TRANSITIONAL;
        switch (kind) {
            case 0:
                return office + "officeDocument";
            case 1:
                return PACKAGE + "metadata/core-properties";
            case 2:
                return office + "extendedProperties";
            case 3:
                return office + "customProperties";
            case 4:
                return PACKAGE + "metadata/thumbnail";
            case 6:
                return office + "styles";
            case 7:
                return office + "numbering";
            case 8:
                return office + "settings";
            case 9:
                return office + "webSettings";
            case 12:
                return office + "header";
            case 13:
                return office + "footer";
            case 14:
                return office + "comments";
            case 15:
                return "http://schemas.microsoft.com/office/2011/relationships/commentsExtended";
            case 16:
                return "http://schemas.microsoft.com/office/2016/09/relationships/commentsIds";
            case 17:
                return "http://schemas.microsoft.com/office/2018/08/relationships/commentsExtensible";
            case 20:
                return office + "glossaryDocument";
            case 21:
                return "http://schemas.microsoft.com/office/2011/relationships/ink";
            case 23:
                return office + "chart";
            case 24:
                return office + "diagramColors";
            case 25:
                return office + "diagramData";
            case 26:
                return office + "diagramLayout";
            case 27:
                return office + "diagramQuickStyle";
            case 29:
                return office + "subDocument";
            case 33:
                return office + "control";
            case 34:
                return office + "package";
            case 35:
                return office + "hyperlink";
            case 36:
                return office + "attachedTemplate";
            case 39:
                return office + "chartUserShapes";
            case 40:
                return "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing";
            case 45:
                return office + "mailMergeSource";
            case 46:
                return office + "mailMergeHeaderSource";
            case 47:
                return office + "recipientData";
            case 49:
                return office + "frame";
            case 50:
                return "http://schemas.microsoft.com/office/2006/relationships/activeXControlBinary";
            case 51:
                return office + "transform";
            case 52:
                return "http://schemas.microsoft.com/office/2011/relationships/chartStyle";
            case 53:
                return "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";
            case 55:
                return "http://schemas.microsoft.com/office/2014/relationships/chartEx";
            case 56:
                return "http://schemas.microsoft.com/office/2011/relationships/webextensiontaskpanes";
            case 57:
                return "http://schemas.microsoft.com/office/2011/relationships/webextension";
            default:
                throw new IllegalArgumentException("Unknown relationship kind: " + kind);
        }
    }

    /** The relationship type of the office-document relationship name ("footnotes", say) in its strict or transitional form. */
    public static String office(String name, boolean strict) {
        return (strict ? STRICT : TRANSITIONAL) + name;
    }
}
