/*
 * A plain holder of shape layout values (position, scale, margins, minimum sizes, column data,
 * flags and bounds) with no behavior; the constructor leaves every field at its default.
 */
package app.document;

import app.render.Bounds;

public final class ShapeState2 {
    public float left;
    public float top;
    public boolean visible;
    public int columnCount;
    public float scaleX;
    public float scaleY;
    public float padding;
    public boolean enabled;
    public float minWidth;
    public int flags;
    public int columnIndex;
    public float marginBottom;
    public float minHeight;
    public float marginTop;
    public Bounds bounds;

    public ShapeState2(byte unused) {
    }
}
