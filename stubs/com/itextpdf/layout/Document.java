// Stand-in for iText's layout document (iText's licence rules it out); hands on to OpenPDF, which
// lays the paragraphs out on pages and writes the file.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class Document {
    private final com.lowagie.text.Document document;

    /** Opens the document on the PDF document's writer, with pages of the given size. */
    public Document(PdfDocument pdfDoc, PageSize pageSize, boolean immediateFlush) {
        document = new com.lowagie.text.Document(pageSize.toRectangle());
        PdfWriter.getInstance(document, pdfDoc.getWriter().getOutputStream());
        document.open();
    }

    public Document add(Paragraph paragraph) {
        document.add(paragraph.toElement());
        return this;
    }

    /** Finishes the file and closes its stream. */
    public void close() {
        document.close();
    }
}
