package app.document;

import app.render.Bounds;

/**
 * Makes the text frames of a TextDocument.
 */
public final class FrameFactory {

    private FrameFactory() {
    }

    /**
     * A frame for the document with its own copy of the source's paragraphs and body properties, laid
     * out in the given rectangle; the source is left as it is. The caller adds it to a section of the
     * document.
     */
    public static TextFrame create(TextFrame source, Bounds bounds, TextDocument document) {
        TextFrame frame = new TextFrame();
        frame.lines = source.getBody().copy();
        ArcGeometry2 rect = new ArcGeometry2();
        rect.offsetX = bounds.x;
        rect.offsetY = bounds.y;
        rect.width = bounds.width;
        rect.height = bounds.height;
        frame.frame = rect;
        return frame;
    }
}
