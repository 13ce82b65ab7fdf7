package app.document;

/**
 * A run of a DrawingML text paragraph (a:r, a:br or a:fld) with its run properties (a:rPr).
 */
public class DrawingPart implements Cloneable {
    private DrawingObject drawingObject;

    public DrawingPart() {
    }

    public DrawingPart(DrawingObject drawing) {
        drawingObject = drawing;
    }

    /** The run properties, created on first use. */
    public DrawingObject getDrawingObject() {
        if (drawingObject == null) {
            drawingObject = new DrawingObject();
        }
        return drawingObject;
    }

    /** A run of the same kind with the same fields and its own copy of the run properties. */
    public DrawingPart copy() {
        DrawingPart copy;
        try {
            copy = (DrawingPart) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (drawingObject != null) {
            copy.drawingObject = drawingObject.copy();
        }
        return copy;
    }
}
