/*
 * Renders any shape that has no real renderer: it logs that the shape's type is not supported and
 * returns an empty Builder, so the rest of the drawing still renders.
 */
package app.document;

import app.render.Builder;
import app.render.Visitable;

public final class UnsupportedObjectRenderer implements Measurable2 {
    public ShapeBase shape;
    public UnsupportedObjectRenderer(ShapeBase shapeBase) {
        this.shape = shapeBase;
    }

    @Override
    public final Visitable render(RenderRequest renderRequest) {
        ( (Settings2) renderRequest.target ).getLog().logFormat ( 0, 2, "Rendering of {0} is not supported", this.shape.getTypeName() );
        return new Builder();
    }
}
