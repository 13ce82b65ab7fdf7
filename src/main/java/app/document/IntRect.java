/*
 * Holds a rectangle as integer x and y position plus width and height, all public and set by the
 * constructor.
 */
package app.document;

/**
 * Integer rectangle.
 */
public final class IntRect {
    public int x;

    public int y;

    public int width;

    public int height;

    /**
     * Creates a rectangle.
     */
    public IntRect(int x, int y, int width, int height) {
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
    }

}
