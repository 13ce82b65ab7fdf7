// Stand-in for iText's PDF dictionary (iText's licence rules it out): OpenPDF's PdfDictionary holds
// the entries (put).
package com.itextpdf.kernel.pdf;

public class PdfDictionary extends com.lowagie.text.pdf.PdfDictionary {
}
