package app.document;

import app.render.Bounds;

/**
 * A title placed against the edge of the free area on its side (LabelPlacer.addLabel for an axis's
 * first child, its title): at the top or bottom edge centred across the outer bounds, or at the
 * left or right edge centred down them. PositionAligner places the axis's own label against the
 * plot instead.
 */
public final class EdgeAligner extends LabelItem {
    public EdgeAligner(final Title title, final DrawingState context, final Bounds area) {
        super(title, context, area);
    }

    /** The title's run format starts from the defaults; its own text properties go over it. */
    @Override
    public DrawingObject createView() {
        return new DrawingObject();
    }

    @Override
    public void place(final Bounds plot, final Bounds outer) {
        float x;
        float y;
        switch (this.getLevel()) {
            case 1:
                x = outer.x + (outer.width - this.getWidth()) / 2.0f;
                y = this.area.getBottom() - this.getHeight();
                break;
            case 2:
                x = this.area.x;
                y = outer.y + (outer.height - this.getHeight()) / 2.0f;
                break;
            case 3:
                x = this.area.getRight() - this.getWidth();
                y = outer.y + (outer.height - this.getHeight()) / 2.0f;
                break;
            default:
                x = outer.x + (outer.width - this.getWidth()) / 2.0f;
                y = this.area.y;
                break;
        }
        this.setPosition(Math.max(x, 0.0f), Math.max(y, 0.0f));
    }
}
