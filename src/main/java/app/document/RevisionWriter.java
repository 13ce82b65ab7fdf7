/*
 * Writes tracked changes as aml:annotation elements whose w:type is Word.Insertion, Word.Deletion,
 * Word.Numbering or Word.Formatting, and also writes w:shd shading and border elements.
 * writeAnnotationHeader opens the annotation and writes its id, author, optional date and type.
 * The write methods close it at once, while the start methods open an aml:content child that
 * endAnnotationContent later closes together with the annotation.
 */
package app.document;

import app.render.DateTime;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.NumberFormatter;
import app.render.Utf8Codec;

public final class RevisionWriter extends WordMlXmlWriter {
    public BlockSource section;

    @Override
    public final void writeShading(Shading shading) {
        if (shading == null) {
            return;
        }
        if (shading.isEmpty()) {
            return;
        }
        // The element is closed only when startElementWithAttributes reports it was written; null
        // or empty shading writes nothing.
        boolean written = startElementWithAttributes("w:shd", "w:val", FillParser.toPatternName(shading.getPattern(), false),
                "w:color", shading.getColor(), "w:fill", shading.getFill());
        if (written) {
            endElement(false);
        }
    }

    @Override
    public final void writeParagraphChange(Paragraph2 change, int id) {
        // Type 2 writes no annotation; type 1 is an insertion and any other type is a deletion.
        int changeType = change.type;
        if (changeType != 2) {
            String tag;
            if (changeType == 1) {
                tag = "Word.Insertion";
            } else {
                tag = "Word.Deletion";
            }
            writeAnnotationHeader(id, change.author, change.date, tag);
            endElement(false);
        }
    }

    @Override
    public final void writeRunChange(SizedTextRun run, int id) {
        // A run width of 0 marks an insertion and any other width a deletion; startRunChange uses
        // the same rule.
        int width = run.width;
        String tag;
        if (width == 0) {
            tag = "Word.Insertion";
        } else {
            tag = "Word.Deletion";
        }
        writeAnnotationHeader(id, run.author, run.date, tag);
        endElement(false);
    }

    @Override
    public final void writeNumberingChange(LevelText change, int id) {
        boolean isInsertion = change.inserted;
        String tag;
        if (isInsertion) {
            tag = "Word.Insertion";
        } else {
            tag = "Word.Numbering";
        }
        writeAnnotationHeader(id, change.author, change.date, tag);
        // The w:original attribute is added only when the change keeps an original value.
        if (change.hasOriginal()) {
            writeAttribute("w:original", Symbols.formatOriginal(change));
        }
        endElement(false);
    }

    @Override
    public final void startFormattingChange(AuthoredRecord change, String text, int id) {
        writeAnnotationHeader(id, change.author, change.date, "Word.Formatting");
        startElement("aml:content");
    }

    @Override
    public final void startRunChange(SizedTextRun run, int id) {
        int width = run.width;
        String tag = width == 0 ? "Word.Insertion" : "Word.Deletion";
        writeAnnotationHeader(id, run.author, run.date, tag);
        startElement("aml:content");
    }

    @Override
    public final void writeBorder(String prefix, Border border) {
        // w:sz is the border width times 8, rounded, so 0.5 gives 4, while wx:bdrwidth is the line
        // width converted to twips.
        boolean written = startElementWithAttributes(prefix, "w:val", DocumentConstants.getBorderName(border.getStyle()),
                "w:sz", Math.round(border.width * 8), "wx:bdrwidth", GraphicsUtils.toTwips(border.getLineWidth()),
                "w:space", border.space, "w:color", border.getColorValue(),
                "w:shadow", Config.toOnOff(border.hasShadow()), "w:frame", Config.toOnOff(border.hasFrame()));
        if (written) {
            endElement(false);
        }
    }

    /**
     * Closes aml:content and then its aml:annotation, in that order, matching what the start
     * methods opened.
     */
    @Override
    public final void endAnnotationContent() {
        endElement(false);
        endElement(false);
    }

    public final void startParagraphChange(Paragraph2 change, int id) {
        int changeType = change.type;
        String tag;
        if (changeType == 1) {
            tag = "Word.Insertion";
        } else {
            tag = "Word.Deletion";
        }
        writeAnnotationHeader(id, change.author, change.date, tag);
        startElement("aml:content");
    }

    public RevisionWriter(InputSource stream, boolean intelAnnotation, BlockSource section) {
        super(stream, new Utf8Codec(false), intelAnnotation, true);
        this.section = section;
    }

    /**
     * Cell revisions produce no XML; a diagnostic is emitted only when a section was supplied.
     */
    @Override
    public final void writeCellRevision(SizedTextRun run, int id) {
        BlockSource section = this.section;
        if (section == null) {
            return;
        }
        XmlUtil.emitDiagnostic(section, 0x10_000, 13, "Table cell edit revisions are lost.");
    }

    /**
     * Leaves aml:annotation open for further attributes and children; the create date is omitted
     * when it equals DateTime.EMPTY.
     */
    public final void writeAnnotationHeader(int id, String authorName, DateTime authorDate, String revType) {
        startElement("aml:annotation");
        writeIntAttribute("aml:id", id);
        writeAttribute("aml:author", authorName);
        if (!DateTime.areEqual(authorDate, DateTime.EMPTY)) {
            String iso = NumberFormatter.formatDateIsoZone(authorDate);
            writeAttribute("aml:createdate", iso);
        }
        writeAttribute("w:type", revType);
    }
}
