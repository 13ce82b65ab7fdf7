// Stand-in for iText 5's font (iText's licence rules it out): its font families, with OpenPDF's
// number for each.
package com.itextpdf.text;

public class Font {

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        private final int openPdfFamily;

        FontFamily(int openPdfFamily) {
            this.openPdfFamily = openPdfFamily;
        }

        /** The family as OpenPDF numbers it. */
        public int getOpenPdfFamily() {
            return openPdfFamily;
        }
    }
}
