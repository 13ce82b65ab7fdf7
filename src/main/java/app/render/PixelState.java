/*
 * Tagged record that pairs an integer tag with bounds and a text buffer from the pattern style's
 * default factory. Its length is the buffer's length, and getType returns the constant 4.
 */
package app.render;

public final class PixelState implements Tagged {
    public int tag;
    public Bounds transform;
    public TextBuffer style;
    
    public PixelState() {
        this.transform = Bounds.EMPTY;
        this.style = PatternStyle.defaultFactory.newBuffer();
    }
    
    @Override
    public final void setTag(final int t) {
        this.tag = t;
    }
    
    @Override
    public final int getTag() {
        return this.tag;
    }
    
    @Override
    public final int getLength() {
        return this.style.getLength();
    }

    @Override
    public final int getType() {
        return 4;
    }
}
