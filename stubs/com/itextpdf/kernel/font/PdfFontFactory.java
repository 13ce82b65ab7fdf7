// Stand-in for iText's font factory (iText's licence rules it out); hands on to OpenPDF's BaseFont.
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public final class PdfFontFactory {

    private PdfFontFactory() {
    }

    /**
     * The named font in the named encoding, e.g. the CJK font "STSong-Light" with "UniGB-UCS2-H".
     */
    public static PdfFont createFont(String fontProgram, String encoding, boolean embedded) throws IOException {
        try {
            return new PdfFont(BaseFont.createFont(fontProgram, encoding, embedded));
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }
}
