/*
 * Mutable spacing settings that start at zero count and offset, scale 1.0, and a new AttrKey(0)
 * for each edge.
 */
package app.document;

public final class SpacingParams implements Cloneable {
    public int count;
    public double offset;
    public double scale;
    public AttrKey leftEdge;
    public AttrKey rightEdge;

    public SpacingParams() {
        this.count = 0;
        this.offset = 0.0;
        this.scale = 1.0;
        this.leftEdge = new AttrKey(0);
        this.rightEdge = new AttrKey(0);
    } // end constructor

}
