package app.render;

/** A run of a word, blank or ideographic text (kinds 0, 1, 3) that keeps its text. */
public final class WordRunSegment extends RunSegment {
    public WordRunSegment(TextElement element, FontRef font, String text, int kind) {
        super(element, font, text, kind);
    }
}
