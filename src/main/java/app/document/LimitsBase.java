package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Matrix2;

/**
 * A formula box that stacks its parts vertically, as limits stand over and under their base: the
 * first child at the bottom, each later one above it, spacing apart, each centred on the widest.
 * The axis is what the owner sets before rendering (the upper and lower limit group, the stacked
 * column layout, the limits of DualLayoutNode); left unset it is half the height.
 */
public class LimitsBase extends FormulaBox {
    /** The gap between two stacked parts. */
    public float spacing;

    public LimitsBase(OptionsHolder context, BlockNode node) {
        super(context, node);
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

    /**
     * Puts the part on top of the stack. Kind 2, the one DualLayoutNode gives its upper and lower
     * limits, stacks the part centred like every other; no other kind is handed in.
     */
    public final void attach(FormulaBox child, int kind) {
        insertChild(child, this.children.size());
    }

    /** Renders the parts and stacks them from the bottom up. */
    @Override
    public void layoutChildren() {
        float width = 0f;
        float height = 0f;
        for (FormulaBox child : this.children) {
            child.render();
            width = Math.max(width, child.bounds.width);
            height += child.bounds.height;
            this.maxWidth = Math.max(this.maxWidth, child.getMaxWidth());
        }
        if (this.children.size() > 1) {
            height += this.spacing * (this.children.size() - 1);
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
            y += child.bounds.height + this.spacing;
        }
        this.bounds = new Bounds(this.bounds.x, this.bounds.y, width, height);
    }
}
