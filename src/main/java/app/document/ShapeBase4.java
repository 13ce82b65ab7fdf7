/*
 * Base for shapes that carry their own style, shape, outline, fill, line model, label format,
 * border and opacity. The outline, fill and border getters fall back to a ModelContext, which is
 * built lazily from the line model and the document theme. getShape and getStyle instead create
 * empty defaults on first use. copyShape builds on the superclass copy and gives the copy its own
 * copy of each part that is present.
 */
package app.document;

import app.render.Settings;

public abstract class ShapeBase4 extends PageElement implements ShapeModel, Themed {

    /**
     * Cached by getContext; cleared in copies so each copy builds its own from its own model.
     */
    public ModelContext context;
    public ShapeData style;
    public Shape shape;
    public NumberingProps outline;
    public AbstractShape fill;
    public Cache model;
    public Settings<RunProperties2> labelFormat;
    /** The shape's own properties (getBorder/setLabelBody); PageElement's border is the page border. */
    public Properties border;
    /**
     * Starts at 255 until setOpacity changes it.
     */
    public int opacity = 255;

    @Override
    public ShapeBase copyShape(boolean copyProps, CopyOptions context) {
        ShapeBase4 theCopy
                = (ShapeBase4) super.copyShape(copyProps, context);

        if (geometry != null) {
            theCopy.geometry = geometry.copy();
        }

        if (style != null) {
            theCopy.style = style.copy();
        }

        if (shape != null) {
            theCopy.shape = shape.copy();
        }

        if (model != null) {
            theCopy.model = model.copy();
        }

        if (fill != null) {
            theCopy.fill = (AbstractShape) fill.copy();
        }

        if (outline != null) {
            theCopy.outline = outline.copy();
        }

        theCopy.context = null;

        if (labelFormat != null) {
            theCopy.labelFormat
                    = ItemHolder2.copyList(labelFormat);
        }

        if (border != null) {
            theCopy.border = (Properties) border.copy();
        }

        return theCopy;
    }

    /**
     * Not final, so subclasses can report true.
     */
    public boolean isPrintable() {
        return false;
    }

    @Override
    public final Cache getStyleReference() {
        return model;
    }

    @Override
    public final void setStyle(ShapeData style) {
        this.style = style;
    }

    @Override
    public final Shape getShape() {
        // Created and kept on first read, so callers never get null.
        if (shape == null) {
            shape = new Shape();
        }

        return shape;
    }

    @Override
    public final void setLine(Cache model) {
        this.model = model;
    }

    @Override
    public final Settings<RunProperties2> getLabelFormat() {
        return labelFormat;
    }

    @Override
    public final int getOpacity2() {
        return opacity;
    }

    @Override
    public final void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    public final void setLabelFormat(Settings<RunProperties2> labelFormat) {
        this.labelFormat = labelFormat;
    }

    @Override
    public final NumberingProps getOutline() {
        // Falls back to the context entry's outline, or null when the context has no entry,
        // without storing it; getFill works the same way. Either call builds the context if
        // needed.
        if (outline != null) {
            return outline;
        }

        ModelContext modelContext = getContext();
        return modelContext.getEntry() == null ? null : modelContext.getEntry().outline;
    }

    @Override
    public final AbstractShape getFill() {
        if (fill != null) {
            return fill;
        }

        ModelContext modelContext = getContext();
        return modelContext.getEntry() == null ? null : modelContext.getEntry().fill;
    }

    @Override
    public final Properties getBorder() {
        // Unlike outline and fill, the context's border is cached into the field on first read, so
        // copies and later reads use that object and later context changes are not picked up.
        if (border == null && getContext().getBorder() != null) {
            border = getContext().getBorder();
        }

        return border;
    }

    @Override
    public final void setFill(Shape shape) {
        // This overload stores into shape; the AbstractShape overload below stores fill.
        this.shape = shape;
    }

    @Override
    public final ShapeData getStyle() {
        // Never returns null; an empty ShapeData is created and kept on first read.
        if (style == null) {
            style = new ShapeData();
        }

        return style;
    }

    @Override
    public final void setOutline(NumberingProps outline) {
        this.outline = outline;
    }

    @Override
    public final void setFill(AbstractShape fill) {
        this.fill = fill;
    }

    @Override
    public final void setLabelBody(Properties border) {
        this.border = border;
    }

    public final ModelContext getContext() {
        // Built once from the model present at first call. A later setLine does not rebuild it.
        if (context == null) {
            context = new ModelContext(model, document.getStyles().getTheme());
        }

        return context;
    }

}
