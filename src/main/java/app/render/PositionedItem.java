package app.render;

/**
 * A laid-out line placed in its paragraph: its left edge (x), its baseline (y) and whether it is
 * shown.
 */
public abstract class PositionedItem {
    public double x;
    public double y;
    public boolean visible;

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setY(double y) {
        this.y = y;
    }

    public final double getY() {
        return y;
    }

    /** What the line holds, as measured for its height. */
    public abstract Object getContent();

    /** The advance of the line without the blanks that end it. */
    public abstract double getWidth();

    /**
     * Places the line between left and right: alignment 0 at the left, 1 centred, 2 at the
     * right.
     */
    public final void align(int alignment, double left, double right) {
        switch (alignment) {
            case 1:
                x = left + (right - left - getWidth()) / 2.0;
                break;
            case 2:
                x = right - getWidth();
                break;
            default:
                x = left;
                break;
        }
    }

    /** The line as drawn nodes at its place. */
    public abstract Object getNode();
}
