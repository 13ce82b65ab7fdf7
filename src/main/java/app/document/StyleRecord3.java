/*
 * A shape record of type 11 that holds a package part as its style. Its style-reference and
 * section getters return null or new objects, and its setters ignore their argument. copyShape
 * calls style.copy() on the copy, so style must be set before copying.
 */
package app.document;

import app.render.PackagePart;
import java.util.HashMap;

public final class StyleRecord3 extends ShapeBase implements Themed
{
    public PackagePart style;
    public HashMap<String, PackagePart> styleCache;
    public int unit;
    
    public StyleRecord3() {
        this.styleCache = new HashMap<String, PackagePart>();
    }
    
    @Override
    public final ShapeBase copyShape(final boolean b, final CopyOptions copyOptions) {
        final StyleRecord3 styleRecord3 = (StyleRecord3)super.copyShape(b, copyOptions);
        styleRecord3.style = this.style.copy();
        return styleRecord3;
    }
    
    @Override
    public final int getShapeType() {
        return 11;
    }
    
    @Override
    public final Cache getStyleReference() {
        return null;
    }
    
    @Override
    public final void setLine(final Cache cache) {
    }
    
    @Override
    public final Shape getShape() {
        return new Shape();
    }
    
    @Override
    public final void setFill(final Shape shape) {
    }
    
    @Override
    public final AbstractShape getSection() {
        return new SolidBrush();
    }
    
    @Override
    public final void setShape(final AbstractShape shapeElement) {
    }
}
