/*
 * Box with an int x and short dimensions; scale converts its width from design units to a size in
 * em units.
 */
package app.document;

public class Rectangle16 {
    public int x;
    public short width;
    public short height;
    public short depth;

    public Rectangle16(int x, short width, short height, short depth) {
        this.x = x;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public float scale(int defaultEm, float emSize) {
        // Example: width 500, defaultEm 1000 and emSize 12 give 6.0; a defaultEm of 0 gives an
        // infinite or NaN float.
        return (this.width * emSize) / defaultEm;
    }
}
