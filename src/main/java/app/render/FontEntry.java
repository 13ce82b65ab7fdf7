package app.render;

import java.util.TreeSet;

/**
 * A font a document uses, as found or loaded: the font itself and the characters drawn with it,
 * kept for writing the font out with the document (only those characters are needed).
 */
public class FontEntry {
    public final Element2 font;
    public final TreeSet<Integer> codePoints = new TreeSet<>();
    /** Whether any of the text was set vertically. */
    public boolean vertical;

    public FontEntry(Element2 font) {
        this.font = font;
    }

    /** Records the characters of the text as used. */
    public void addText(String text) {
        text.codePoints().forEach(codePoints::add);
    }
}
