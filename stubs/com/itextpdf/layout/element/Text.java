// Stand-in for iText's text run (iText's licence rules it out): a string with its font, size and colour.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

public class Text {
    private final String text;
    private PdfFont font;
    private float fontSize = 12;
    private DeviceRgb fontColor;

    public Text(String text) {
        this.text = text;
    }

    public Text setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    public Text setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public Text setFontColor(DeviceRgb fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /** The run as an OpenPDF chunk. */
    Chunk toChunk() {
        Font pdfFont = font == null ? new Font(Font.HELVETICA, fontSize)
                : new Font(font.getBaseFont(), fontSize);
        if (fontColor != null) {
            pdfFont.setColor(fontColor.toAwtColor());
        }
        return new Chunk(text, pdfFont);
    }
}
