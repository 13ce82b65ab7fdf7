// Stand-in for iText 5's PDF name object (iText's licence rules it out): OpenPDF's PdfName does the
// work (escaping, getBytes).
package com.itextpdf.text.pdf;

public class PdfName extends com.lowagie.text.pdf.PdfName {

    public PdfName(String name) {
        super(name);
    }
}
