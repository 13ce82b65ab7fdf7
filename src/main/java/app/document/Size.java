/*
 * A node with integer width and height; copy returns a new Size with the same dimensions, depth
 * and copied attributes.
 */
package app.document;

public final class Size extends SizedNode
{
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean isCollapsible() {
        return true;
    }

    @Override
    public final BoxItem2 copy() {
        final Size size = new Size(this.width, this.height);
        size.depth = this.depth;
        this.copyAttributesTo(size);
        return size;
    }
}
