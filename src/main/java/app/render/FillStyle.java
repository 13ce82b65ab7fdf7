package app.render;

/**
 * How an area is filled. kind tells the fills apart where they are handled by number
 * (3 a gradient frame, 4 a gradient or image fill).
 */
public abstract class FillStyle implements Cloneable {
    public int kind;

    /** A copy that can be changed without changing this fill. */
    public FillStyle copy() {
        try {
            return (FillStyle) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
