package app.document;

/**
 * A line rectangle of the page's text (a paragraph line with its fill and its vertical line):
 * position is the packed point its group is pushed at; x, y, width and height its bounds in
 * points; lineX the x of the vertical line to draw in thousandths (Integer.MIN_VALUE for none),
 * top and length the line's vertical range in thousandths; origin the packed thousandths point
 * the shapes of the flow are made relative to; node the flow (a ListFlow) the line belongs to.
 * Read by PdfPageRenderer.shapeEvent and renderTextHighlight; nothing in the tree creates one yet.
 */
public class RectEvent3 {
    public long position;
    public float x;
    public float y;
    public float width;
    public float height;
    public int lineX = Integer.MIN_VALUE;
    public int top;
    public int length;
    public long origin;
    public LayoutNode3 node;

    public long getPosition() {
        return position;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getLineX() {
        return lineX;
    }

    public int getTop() {
        return top;
    }
}
