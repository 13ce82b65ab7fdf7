// Stand-in for iText 5's PDF dictionary (iText's licence rules it out): OpenPDF's PdfDictionary
// holds the entries (put).
package com.itextpdf.text.pdf;

public class PdfDictionary extends com.lowagie.text.pdf.PdfDictionary {
}
