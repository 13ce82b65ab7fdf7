/*
 * A container node for a canvas. It holds a line style reference (stroke) and a fill, and reports
 * its canvas type as its shape type. The constructor accepts only types 5 and 10. Both copy
 * methods go through clone() and turn CloneNotSupportedException into IllegalStateException.
 */
package app.document;

public final class CanvasStyle extends ContainerNode implements Themed, Cloneable
{
    public Cache stroke;
    public Shape fill;
    public int canvasType;

    /**
     * Any type other than 5 or 10 throws IllegalArgumentException, so a constructed instance
     * always has one of those two.
     */
    public CanvasStyle(int canvas)
    {
        if(canvas != 5 && canvas != 10) {
            throw new IllegalArgumentException("Unexpected canvas type");
        } else {
            canvasType = canvas;
            return;
        }
    }

    @Override
    public final ShapeBase copyShape(boolean flag, CopyOptions copyoptions) {
        Object copy;
        try
        {
            copy = clone();
        }
        catch(CloneNotSupportedException exception)
        {
            throw new IllegalStateException(exception);
        }
        return (ShapeBase)copy;
    }

    @Override
    public final Object cloneShape()
    {
        try
        {
            return clone();
        }
        catch(CloneNotSupportedException exception)
        {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public final int getShapeType()
    {
        return canvasType;
    }

    @Override
    public final Cache getStyleReference()
    {
        return stroke;
    }

    @Override
    public final Shape getShape()
    {
        return fill;
    }

    @Override
    public final void setLine(Cache stroke)
    {
        this.stroke = stroke;
    }

    @Override
    public final void setFill(Shape style)
    {
        fill = style;
    }
}
