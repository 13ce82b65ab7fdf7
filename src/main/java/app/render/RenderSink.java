package app.render;

/**
 * Where an SVG picture's text is drawn (app.document.SvgConverter.drawElement): each text node's
 * text in the font its computed style gives, and whether it runs right to left. Nothing in the tree
 * implements it yet.
 */
public interface RenderSink {
    void drawText(String text, Font font, boolean rightToLeft);
}
