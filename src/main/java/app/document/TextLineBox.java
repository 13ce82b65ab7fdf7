package app.document;

import java.util.ArrayList;

/**
 * One fitted text line of a frame: the pieces of text set on it with their font sizes, in order.
 * Its width, in twentieths of a point, is Integer.MIN_VALUE until measure() works it out from the
 * pieces with the document's measure (trailing spaces do not count).
 */
public class TextLineBox extends LayoutItem {

    public final TextDocument.RenderOptions options;
    public final ArrayList<String> pieces = new ArrayList<>();
    public final ArrayList<Double> sizes = new ArrayList<>();
    public int width = Integer.MIN_VALUE;
    /** The line's height in points: its largest font size times the line height factor. */
    public float height;

    public TextLineBox(TextDocument.RenderOptions options) {
        this.options = options;
    }

    /** Adds a piece of text at the font size (points); the width must be measured again. */
    public final void add(String text, double fontSize) {
        this.pieces.add(text);
        this.sizes.add(fontSize);
        this.height = Math.max(this.height, (float) (fontSize * this.options.lineHeightFactor));
        this.width = Integer.MIN_VALUE;
    }

    public final boolean isEmpty() {
        return this.pieces.isEmpty();
    }

    /** Sets width to the line's measured width in twentieths of a point. */
    public final void measure() {
        double points = 0.0;
        int last = this.pieces.size() - 1;
        for (int i = 0; i <= last; i++) {
            String text = this.pieces.get(i);
            if (i == last) {
                text = stripTrailingSpaces(text);
            }
            points += this.options.measure(text, this.sizes.get(i));
        }
        this.width = (int) Math.round(points * 20.0);
    }

    /** The measured width (twentieths of a point), measuring first when not measured yet. */
    @Override
    public int evaluate() {
        if (this.width == Integer.MIN_VALUE) {
            measure();
        }
        return this.width;
    }

    static String stripTrailingSpaces(String text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }
}
