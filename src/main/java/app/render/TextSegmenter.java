package app.render;

import java.util.NoSuchElementException;

/**
 * Splits a text into segments for font selection: each segment is a run of code points that
 * segmentAt gives the same font for, and that the font either all has or all lacks. After next,
 * element is the segment's font, hasElement whether there is one, and mapped whether the font
 * has the segment's characters itself. start and position mark the segment in text.
 */
public abstract class TextSegmenter {
    public String text;
    public int position;
    public int start;
    public Element2 element;
    public boolean hasElement;
    public boolean mapped;

    protected TextSegmenter(String text) {
        this.text = text;
    }

    /** The font for the code point. */
    public abstract Element2 segmentAt(int codePoint);

    public boolean hasNext() {
        return text != null && position < text.length();
    }

    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        start = position;
        int codePoint = text.codePointAt(position);
        element = segmentAt(codePoint);
        hasElement = element != null;
        mapped = hasGlyph(element, codePoint);
        position += Character.charCount(codePoint);
        while (position < text.length()) {
            codePoint = text.codePointAt(position);
            Element2 font = segmentAt(codePoint);
            if (font != element || hasGlyph(font, codePoint) != mapped) {
                break;
            }
            position += Character.charCount(codePoint);
        }
        return text.substring(start, position);
    }

    private static boolean hasGlyph(Element2 font, int codePoint) {
        return font != null && font.charMap.find(codePoint) != null;
    }
}
