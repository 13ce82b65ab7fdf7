/*
 * Size that expandTo grows to the larger width and height of another.
 */
package app.document;

public final class SizeBounds {
    public double width;
    public double height;

    public final void expandTo(SizeBounds right) {
        this.width = Math.max(this.width, right.width);
        this.height = Math.max(this.height, right.height);
    }
}
