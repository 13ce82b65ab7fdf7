package app.render;

/**
 * A font that a PDF writer puts in a document: whether its program is embedded and the writing of
 * that program, of its widths and of the codes it uses. StandardFont (one of the 14 standard
 * fonts, never embedded) is the kind in the tree. baseFont is the font's PostScript name, by which
 * its widths are looked up in StandardFontMetrics.
 */
public abstract class FontBase {
    public final FontInfo fontInfo;
    public String baseFont;

    public FontBase(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }

    public abstract boolean isEmbedded();

    public abstract void writeFontFile(PdfWriter2 writer);

    public abstract void writeWidthInfo(PdfWriter2 writer);

    public abstract boolean supportsChar(int code);

    public abstract void mapChar(int code, int[] glyphs);

    public abstract void markUsed(int first, int last);

    /** The width of code in thousandths of the font size. */
    public int charWidth(int code) {
        return StandardFontMetrics.getWidth(baseFont, code);
    }

    /** The widths of codes first to last, both included, as a PDF array: "[w1 w2 ...]". */
    public final String formatWidths(int first, int last) {
        StringBuilder sb = new StringBuilder("[");
        for (int code = first; code <= last; code++) {
            if (code > first) {
                sb.append(' ');
            }
            sb.append(NumberFormatter.intToString(charWidth(code)));
        }
        return sb.append(']').toString();
    }
}
