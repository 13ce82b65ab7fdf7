// Stand-in for iText 5's PDF array (iText's licence rules it out): OpenPDF's PdfArray holds the
// numbers.
package com.itextpdf.text.pdf;

public class PdfArray extends com.lowagie.text.pdf.PdfArray {

    public PdfArray(float[] values) {
        super(values);
    }
}
