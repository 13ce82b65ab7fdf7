// Stand-in for iText 5's PDF number object (iText's licence rules it out): OpenPDF's PdfNumber does
// the work.
package com.itextpdf.text.pdf;

public class PdfNumber extends com.lowagie.text.pdf.PdfNumber {

    public PdfNumber(int value) {
        super(value);
    }
}
