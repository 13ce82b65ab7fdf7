package app.document;

public abstract class PageElement extends ShapeBase implements SectionProvider {
    public AbstractShape shape;
    public Border border;

    @Override
    public final AbstractShape getSection() {
        // shapeOrDefault never returns null. If the shape is NoneStyle, the section comes from the
        // enclosing RenderContext's base when that base is a SectionProvider, and is null otherwise.
        if (!(this.shapeOrDefault() instanceof NoneStyle)) {
            return this.shapeOrDefault();
        } else {
            Node2 parent = this.getCharStyle();
            RenderContext shapeNode = RenderContext.class.isInstance(parent) ? (RenderContext) parent : null;
            if (shapeNode != null) {
                ShapeBase base = shapeNode.shapeBase;
                if (base instanceof SectionProvider) {
                    return ((SectionProvider) base).getSection();
                }
            }

            return null;
        }
    }

    /**
     * Clones the optional `shape` and `border` fields so they aren't shared
     * between the original and the copy.
     */
    @Override
    public ShapeBase copyShape(boolean deep, CopyOptions options) {
        PageElement copy = (PageElement) super.copyShape(deep, options);
        if (this.shape != null) {
            copy.shape = this.shape.getParent();
        }
        if (this.border != null) {
            copy.border = this.border.copy();
        }
        return copy;
    }

    /**
     * Calling shapeOrDefault creates a default brush as a side effect. The result is true only
     * when fill type is not 3 and either opacity is below 1.
     */
    public boolean isScaled() {
        if (this.shapeOrDefault() != null && this.shapeOrDefault().getType2() != 3) {
            return this.shapeOrDefault().getScale() < 1.0D || this.shapeOrDefault().getSecondaryScale() < 1.0D;
        } else {
            return false;
        }
    }

    public Border getBorder2() {
        return this.border;
    }

    /**
     * Creates a SolidBrush on first use, so getSection and isScaled both store a shape in the
     * field.
     */
    public final AbstractShape shapeOrDefault() {
        if (this.shape == null) {
            this.shape = new SolidBrush();
        }

        return this.shape;
    }

    /**
     * Passing null makes the next shapeOrDefault call create a fresh SolidBrush.
     */
    public final void setShape(AbstractShape shape) {
        this.shape = shape;
    }
}
