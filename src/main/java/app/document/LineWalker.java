package app.document;

import app.render.IntList;

import java.util.ArrayList;

/**
 * Wraps a text block's paragraphs into lines for LayoutMeasurer, one paragraph per next(): a
 * paragraph's text is cut at its line breaks, each piece into words (a word with the spaces after
 * it), and each word becomes a Segment along the line whose extent gives the word's least width (the
 * word alone), natural and most width (with its spaces). With a positive wrap limit a line is wrapped
 * greedily so its width up to its last word (the spaces after that word left out) stays within
 * the limit (a longer word stands alone). The lines of all
 * paragraphs gather in lines; failed is set when an item has no paragraph.
 *
 * No font metrics reach the walker: a character is taken as CHAR_WIDTH twentieths of a point wide
 * (10 pt text at half an em a character), the project's own choice.
 */
public final class LineWalker {

    /** Width of one character in twentieths of a point (the project's own choice). */
    public static final int CHAR_WIDTH = 100;

    /** The block's attribute values LayoutMeasurer hands over; held, not read by the walk. */
    public final IntList values;
    public final ArrayList<ParagraphItem> items;
    /** The positional flag LayoutMeasurer passes (true); held, not read by the walk. */
    public final boolean flag;
    /** Largest natural line width (twentieths of a point); zero or less does not wrap. */
    public final int wrapLimit;

    public final ArrayList<WrappedLine> lines = new ArrayList<>();
    public boolean failed;
    private int index;

    public LineWalker(IntList values, ArrayList<ParagraphItem> items, boolean flag, int wrapLimit) {
        this.values = values;
        this.items = items;
        this.flag = flag;
        this.wrapLimit = wrapLimit;
    }

    public boolean hasNext() {
        return this.items != null && this.index < this.items.size();
    }

    /** Wraps the next paragraph into lines. */
    public void next() {
        ParagraphItem item = this.items.get(this.index++);
        if (item == null || item.paragraph == null) {
            this.failed = true;
            return;
        }
        String text = item.paragraph.getText();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || isLineBreak(text.charAt(i))) {
                wrap(text.substring(start, i));
                start = i + 1;
            }
        }
    }

    private static boolean isLineBreak(char c) {
        return c == '\r' || c == '\n' || c == '\u000b' || c == '\u000c';
    }

    private void wrap(String text) {
        WrappedLine line = new WrappedLine();
        int x = 0;
        int start = 0;
        while (start < text.length()) {
            int wordEnd = start;
            while (wordEnd < text.length() && !Character.isWhitespace(text.charAt(wordEnd))) {
                wordEnd++;
            }
            int end = wordEnd;
            while (end < text.length() && Character.isWhitespace(text.charAt(end))) {
                end++;
            }
            int least = (wordEnd - start) * CHAR_WIDTH;
            int natural = (end - start) * CHAR_WIDTH;
            if (this.wrapLimit > 0 && !line.segments.isEmpty() && x + least > this.wrapLimit) {
                this.lines.add(line);
                line = new WrappedLine();
                x = 0;
            }
            Segment segment = new Segment(Segment.pack(x, 0.0f), Segment.pack(x + natural, 0.0f));
            segment.extent = new Extent(least, natural, natural);
            line.segments.add(segment);
            x += natural;
            start = end;
        }
        this.lines.add(line);
    }
}
