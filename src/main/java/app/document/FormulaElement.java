package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Matrix2;

/**
 * A formula box made of parts stacked one over another (a group character over or under its
 * base, as ChartNode builds it): the first child at the bottom, each later one above it, shift
 * apart (a negative shift draws them closer), each centred on the widest. A subclass sets shift
 * and offsetY in arrange() before it calls this arrange(); offsetY, the distance from the top to
 * the line the box is lined up on, becomes the box's axis height, and when it is left NaN the
 * axis is half the height.
 */
public abstract class FormulaElement extends FormulaBox {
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

    /**
     * Puts the part at the index of the stack (0 is the bottom), keeping each child's position in
     * step with indexInParent.
     */
    public final void insertChild(FormulaBox child, int index) {
        this.children.add(index, child);
        child.parent = this;
        for (int i = 0; i < this.children.size(); i++) {
            this.children.get(i).indexInParent = i;
        }
    }

    /** Layout of this box is its arrange(). */
    @Override
    public void layoutChildren() {
        arrange();
    }

    /** Renders the parts not yet laid out and stacks them from the bottom up. */
    public void arrange() {
        float width = 0f;
        float height = 0f;
        for (FormulaBox child : this.children) {
            child.render();
            width = Math.max(width, child.bounds.width);
            height += child.bounds.height;
            this.maxWidth = Math.max(this.maxWidth, child.getMaxWidth());
        }
        if (this.children.size() > 1) {
            height += this.shift * (this.children.size() - 1);
        }
        // The top of the stack is the last child; y grows downwards.
        float y = 0f;
        for (int i = this.children.size() - 1; i >= 0; i--) {
            FormulaBox child = this.children.get(i);
            Builder placed = new Builder();
            placed.addChild(child.drawCommands);
            placed.transform = new Matrix2();
            placed.transform.translate((width - child.bounds.width) / 2f, y, 1);
            this.drawCommands.addChild(placed);
            y += child.bounds.height + this.shift;
        }
        this.bounds = new Bounds(this.bounds.x, this.bounds.y, width, Math.max(height, 0f));
        this.axisHeight = Float.isNaN(this.offsetY) ? this.bounds.height / 2f : this.offsetY;
    }
}
