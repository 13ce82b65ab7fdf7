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
        if (options == null) {
            return;
        }
        this.writeProperties(options.getPosition(), options.getNumberStyle(), options.getStartNumber(),
                options.getRestartRule(), isDocDefaultProps);
    }

    /**
     * The same element from a section's property map, with the values it holds under the keys
     * NotePropertiesReader stores (footnotes 2500 position, 2510 restart, 2520 start, 2530 format;
     * endnotes 2610, 2620, 2630); nothing when it holds none.
     */
    public final void setProperties(PropertyMap properties, boolean isDocDefaultProps) {
        if (properties == null) {
            return;
        }
        int base = this.isEndnote() ? 2600 : 2500;
        Integer position = this.isEndnote() ? null : (Integer) properties.getProperty(2500);
        Integer restart = (Integer) properties.getProperty(base + 10);
        Integer start = (Integer) properties.getProperty(base + 20);
        Integer format = (Integer) properties.getProperty(base + 30);
        if (position != null || restart != null || start != null || format != null) {
            this.writeProperties(position, format, start, restart, false);
        }
    }

    private void writeProperties(Integer position, Integer format, Integer start, Integer restart,
            boolean withSeparators) {
        if (!this.enabled) {
            return;
        }
        XmlWriter writer = this.exporter.currentWriter;
        writer.startElement(this.isEndnote() ? "w:endnotePr" : "w:footnotePr");
        if (position != null && (!this.isEndnote() || position == 0 || position == 3)) {
            writer.writeValElement("w:pos", positionName(position));
        }
        if (format != null) {
            writer.writeValElement("w:numFmt", ParagraphPropsWriter.numberFormatName(format));
        }
        writer.writeValueElement("w:numStart", "w:val", start);
        if (restart != null) {
            writer.writeValElement("w:numRestart", restartName(restart));
        }
        // The document's settings list the separator notes last (ECMA-376 Part 1, 17.11.12): each
        // is written into the notes part and referenced here by its id.
        if (withSeparators && this.exporter.getDocument() instanceof Document2) {
            Document2 document = (Document2) this.exporter.getDocument();
            int first = this.isEndnote() ? 3 : 0;
            for (int type = first; type < first + 3; type++) {
                this.writeTo(document.noteSeparators.get(type));
            }
        }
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
