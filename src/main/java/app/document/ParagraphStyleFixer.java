package app.document;

/**
 * Fixes paragraph style references during the OOXML save (OoxmlSaveVisitor): a paragraph whose
 * style index (key 1000) names no style in the document's style table would be written with a
 * w:pStyle no style part defines; the reference is removed, so the paragraph is written with
 * Normal, the style Paragraph.getStyle already falls back to. The number of paragraphs fixed is
 * kept per document and per section.
 */
public final class ParagraphStyleFixer {
    /** The style table of the document being saved, taken at its start. */
    public ElementContext styles;
    /** The section being saved (null before the first). */
    public SectionNode currentSection;
    /** Paragraphs fixed in the document, and in the current section. */
    public int fixedCount;
    public int fixedInSection;

    public void visitDocumentStart(Document2 document) {
        this.styles = document.styles;
        this.currentSection = null;
        this.fixedCount = 0;
        this.fixedInSection = 0;
    }

    public void visitSectionStart(SectionNode section) {
        this.currentSection = section;
        this.fixedInSection = 0;
    }

    public void visitParagraphStart(Paragraph paragraph) {
        Block properties = paragraph.paragraphProperties;
        if (!properties.hasProperty(1000)) {
            return;
        }
        ElementContext table = this.styles != null ? this.styles : ((Document2) paragraph.getDocument()).styles;
        if (table.getById(properties.getStyleIndex(), false) != null) {
            return;
        }
        properties.removeProperty(1000);
        this.fixedCount++;
        this.fixedInSection++;
    }
}
