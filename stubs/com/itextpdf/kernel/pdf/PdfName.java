// Stand-in for iText's PDF name object (iText's licence rules it out): OpenPDF's PdfName does the
// work.
package com.itextpdf.kernel.pdf;

public class PdfName extends com.lowagie.text.pdf.PdfName {

    public PdfName(String name) {
        super(name);
    }
}
