package app.render;

/** Takes over glyph drawing and font numbering for an SVG document. */
public interface SvgDelegate {
    void drawGlyph(String glyphId, Element2 glyph, boolean notStroked);

    String fontIdOf(int index);
}
