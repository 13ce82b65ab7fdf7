package app.render;

/** A font a document uses, as found or loaded: the font itself, kept for writing it out with the document. */
public class FontEntry {
    public final Element2 font;

    public FontEntry(Element2 font) {
        this.font = font;
    }
}
