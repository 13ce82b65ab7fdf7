// Stand-in for iText's PDF number object (iText's licence rules it out): OpenPDF's PdfNumber does
// the work.
package com.itextpdf.kernel.pdf;

public class PdfNumber extends com.lowagie.text.pdf.PdfNumber {

    public PdfNumber(int value) {
        super(value);
    }
}
