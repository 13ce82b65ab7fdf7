/*
 * A font that is not embedded: it writes no font file, accepts every character and ignores glyph
 * mapping and usage marks. It writes only widths for codes 32 to 255, loading the standard metrics
 * first.
 */
package app.render;

public final class StandardFont extends FontBase {
    @Override
    public final boolean isEmbedded() {
        return false;
    }

    @Override
    public final void writeFontFile(PdfWriter2 writer) {
    }

    @Override
    public final void writeWidthInfo(PdfWriter2 writer) {
        StandardFontMetrics.load();
        writer.writeInt("/FirstChar", 32);
        writer.writeInt("/LastChar", 255);
        writer.writeOptionalValue("/Widths", formatWidths(32, 255));
    }

    @Override
    public final boolean supportsChar(int code) {
        return true;
    }

    @Override
    public final void mapChar(int code, int[] glyphs) {
    }

    @Override
    public final void markUsed(int first, int last) {
    }

    public StandardFont(FontInfo fontInfo) {
        super(fontInfo);
    }
}
