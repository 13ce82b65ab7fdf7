package app.document;

/**
 * Writes the footnote (type 0) or endnote (type 1) settings of a Word 2003 XML document:
 * w:footnotePr or w:endnotePr with w:pos, w:numFmt, w:numStart and w:numRestart, in the dashed
 * names of that format. The codes are FootnoteOptions'.
 */
public final class NotePropertiesWriter {
    private final int type;
    private final DocxSaveContext context;

    public NotePropertiesWriter(int type, DocxSaveContext context) {
        this.type = type;
        this.context = context;
    }

    /** An endnote only goes to the end of the section or of the document; other positions are left out. */
    public final void write(FootnoteOptions options, boolean isDocDefaultProps) {
        if (options == null) {
            return;
        }
        RevisionWriter xml = this.context.xml;
        boolean endnote = this.type == 1;
        xml.startElement(endnote ? "w:endnotePr" : "w:footnotePr");
        int position = options.getPosition();
        if (!endnote || position == 0 || position == 3) {
            xml.writeValue("w:pos", positionName(position));
        }
        String format = DocumentConstants.numberingFormats.getName(options.getNumberStyle());
        xml.writeValue("w:numFmt", format == null ? "decimal" : format);
        xml.writeValue("w:numStart", options.getStartNumber());
        xml.writeValue("w:numRestart", restartName(options.getRestartRule()));
        xml.endElement(false);
    }

    private static String positionName(int code) {
        switch (code) {
            case 0:
                return "sect-end";
            case 2:
                return "beneath-text";
            case 3:
                return "doc-end";
            default:
                return "page-bottom";
        }
    }

    private static String restartName(int code) {
        switch (code) {
            case 1:
                return "each-sect";
            case 2:
                return "each-page";
            default:
                return "continuous";
        }
    }
}
