package app.render;

import java.util.HashMap;
import java.util.Map;

import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

/**
 * Glyph widths of the 14 standard PDF fonts, read from the AFM files that PDFBox carries. Text
 * fonts are measured in WinAnsiEncoding; Symbol and ZapfDingbats in their own built-in codes.
 * Widths are in thousandths of the font size, 256 codes per font.
 */
public final class StandardFontMetrics {
    private static Map<String, int[]> widths;

    private StandardFontMetrics() {
    }

    /** Reads the metrics of all 14 fonts once; later calls return at once. */
    public static synchronized void load() {
        if (widths != null) {
            return;
        }
        Map<String, int[]> table = new HashMap<>();
        for (Standard14Fonts.FontName font : Standard14Fonts.FontName.values()) {
            FontMetrics metrics = Standard14Fonts.getAFM(font.getName());
            int[] codeWidths = new int[256];
            if (font == Standard14Fonts.FontName.SYMBOL || font == Standard14Fonts.FontName.ZAPF_DINGBATS) {
                for (CharMetric metric : metrics.getCharMetrics()) {
                    int code = metric.getCharacterCode();
                    if (code >= 0 && code < 256) {
                        codeWidths[code] = Math.round(metric.getWx());
                    }
                }
            } else {
                for (int code = 0; code < 256; code++) {
                    String name = WinAnsiEncoding.INSTANCE.getName(code);
                    codeWidths[code] = Math.round(metrics.getCharacterWidth(name));
                }
            }
            table.put(font.getName(), codeWidths);
        }
        widths = table;
    }

    /** The width of code in the named standard font (its PostScript name); 0 for an unknown font. */
    public static int getWidth(String fontName, int code) {
        load();
        int[] codeWidths = widths.get(fontName);
        return codeWidths == null || code < 0 || code > 255 ? 0 : codeWidths[code];
    }
}
