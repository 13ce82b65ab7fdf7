package app.document;

import app.render.XmlWriter;

/**
 * The footnote (type 0) or endnote (type 1) side of the DOCX export: NotePart writes the notes
 * part, this base writes the note settings element into the exporter's current writer.
 */
public abstract class NoteBase {
    public final int type;
    public final boolean enabled;
    protected final DocxExporter exporter;

    protected NoteBase(int type, boolean enabled, DocxExporter exporter) {
        this.type = type;
        this.enabled = enabled;
        this.exporter = exporter;
    }

    public final boolean isEndnote() {
        return this.type == 1;
    }

    public abstract void writeTo(NoteSeparator point);

    public abstract String noteTypeName(int type);

    /**
     * Writes w:footnotePr or w:endnotePr: w:pos (an endnote only goes to the end of the section or
     * of the document), w:numFmt, w:numStart and w:numRestart. Nothing is written for a disabled part.
     */
    public final void setProperties(FootnoteOptions options, boolean isDocDefaultProps) {
        if (!this.enabled || options == null) {
            return;
        }
        XmlWriter writer = this.exporter.currentWriter;
        writer.startElement(this.isEndnote() ? "w:endnotePr" : "w:footnotePr");
        int position = options.getPosition();
        if (!this.isEndnote() || position == 0 || position == 3) {
            writer.writeValElement("w:pos", positionName(position));
        }
        writer.writeValElement("w:numFmt", ParagraphPropsWriter.numberFormatName(options.getNumberStyle()));
        writer.writeValueElement("w:numStart", "w:val", options.getStartNumber());
        writer.writeValElement("w:numRestart", restartName(options.getRestartRule()));
        writer.endElement(false);
    }

    private static String positionName(int code) {
        switch (code) {
            case 0:
                return "sectEnd";
            case 2:
                return "beneathText";
            case 3:
                return "docEnd";
            default:
                return "pageBottom";
        }
    }

    private static String restartName(int code) {
        switch (code) {
            case 1:
                return "eachSect";
            case 2:
                return "eachPage";
            default:
                return "continuous";
        }
    }
}
