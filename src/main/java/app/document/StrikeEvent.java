package app.document;

import app.render.Bounds;

/**
 * A strikethrough to draw over a stretch of text: the bounds of the struck text. Read by
 * PdfPageRenderer.drawStrikethrough, which draws the line 58 percent of the way down the bounds.
 * Nothing in the tree creates one yet.
 */
public class StrikeEvent {
    public Bounds bounds;

    public Bounds getBounds() {
        return bounds;
    }
}
