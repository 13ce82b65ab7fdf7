package app.document;

import app.render.Bounds;

/**
 * A formula box made of parts stacked one over another (a group character over or under its
 * base, as ChartNode builds it): the first child at the bottom, each later one above it, shift
 * apart (a negative shift draws them closer), each centred on the widest. A subclass sets shift
 * and offsetY in arrange() before it calls this arrange(); offsetY, the distance from the top to
 * the line the box is lined up on, becomes the box's axis height, and when it is left NaN the
 * axis is half the height.
 */
public abstract class FormulaElement extends LimitsBase {
    /** The math node the element was made for. */
    public BlockNode element;
    /** The gap between two stacked parts. */
    public float shift;
    /** The axis from the top of the box; NaN until a subclass sets it. */
    public float offsetY = Float.NaN;

    public FormulaElement(OptionsHolder options, BlockNode node) {
        super(options, node);
        this.element = node;
    }

    /** Layout of this box is its arrange(). */
    @Override
    public void layoutChildren() {
        arrange();
    }

    /** Renders the parts and stacks them from the bottom up, shift apart (LimitsBase's stacking). */
    public void arrange() {
        this.spacing = this.shift;
        super.layoutChildren();
        if (this.bounds.height < 0f) {
            this.bounds = new Bounds(this.bounds.x, this.bounds.y, this.bounds.width, 0f);
        }
        this.axisHeight = Float.isNaN(this.offsetY) ? this.bounds.height / 2f : this.offsetY;
    }
}
