// Stand-in for iText's paragraph (iText's licence rules it out): text runs that OpenPDF lays out.
package com.itextpdf.layout.element;

public class Paragraph {
    private final com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph();

    public Paragraph(Text text) {
        paragraph.add(text.toChunk());
    }

    /** The paragraph as OpenPDF lays it out. */
    public com.lowagie.text.Paragraph toElement() {
        return paragraph;
    }
}
