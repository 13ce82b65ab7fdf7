package app.document;

import app.render.FontInstance;

/**
 * The number drawn beside a numbered line (DocumentRenderer.beginSection): an item that holds the
 * number's text in the line-number style, attached to the line it numbers without taking a place
 * in its flow, at x, y relative to that line. Its measures, in thousandths like the layout's,
 * come from the style's font: the width of the text and the ascent as the baseline offset.
 */
public class LineNumberBox extends BoxItem2 {
    public final String text;
    /** The position relative to the numbered line. */
    public float x;
    public float y;

    public LineNumberBox(String text) {
        this.text = text != null ? text : "";
        this.length = this.text.length();
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    /** Makes the box belong to line (its parent and owner) without linking it into the line's items. */
    public void attachTo(Container4 line) {
        setParent(line);
        owner = line.owner;
    }

    private FontInstance font() {
        return style != null ? style.getShape() : null;
    }

    /** The advance width of the number (thousandths); 0 without a style. */
    public int width() {
        FontInstance font = font();
        width = font == null ? 0 : Math.round(font.measure(text) * 1000.0F);
        return width;
    }

    /** The distance from the box's top to its baseline: the font's ascent (thousandths). */
    public int baselineOffset() {
        FontInstance font = font();
        return font == null ? 0 : Math.round(font.getAscent() * 1000.0F);
    }

    /** The top of the box in its own layout (thousandths). */
    public int topOffset() {
        return top;
    }
}
