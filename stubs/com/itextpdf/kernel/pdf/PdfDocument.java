// Stand-in for iText's PDF document (iText's licence rules it out): the writer a layout document uses.
package com.itextpdf.kernel.pdf;

public class PdfDocument {
    private final PdfWriter writer;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfWriter getWriter() {
        return writer;
    }
}
