package com.editor.engine.render;

/**
 * Splits a line's text into the pieces TextRunLayouter lays out one typeface at a time: each
 * piece is a run of characters that the font either all has or all lacks (altTypeface: it lacks
 * them, so the piece is drawn in a fallback typeface).
 */
public final class WordSplitter {
    private final String text;
    private final FontSet fontSet;
    private int end;
    private String current;
    public boolean altTypeface;

    public WordSplitter(String text, FontSet fontSet) {
        this.text = text;
        this.fontSet = fontSet;
    }

    /** Moves to the next piece; false when the text is used up. */
    public boolean next() {
        if (this.end >= this.text.length()) {
            this.current = null;
            return false;
        }
        final int start = this.end;
        this.altTypeface = !this.has(this.text.charAt(start));
        int i = start + 1;
        while (i < this.text.length() && this.has(this.text.charAt(i)) != this.altTypeface) {
            i++;
        }
        this.end = i;
        this.current = this.text.substring(start, i);
        return true;
    }

    /** The piece moved to by the last next(). */
    public String current() {
        return this.current;
    }

    private boolean has(char ch) {
        return this.fontSet.font.charMap.find(ch) != null;
    }
}
