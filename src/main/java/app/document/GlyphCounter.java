/*
 * Sums count() over every shape list inside each face to give a glyph total; subclasses supply
 * shape, which maps face groups to new faces.
 */
package app.document;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.Face;
import app.render.ShapeList;

public abstract class GlyphCounter
{
  public final int countGlyphs(Face[] glyphs)
  {
    int i = 0;
    for (Face shapeGroup : glyphs) {
      for (ShapeList shape : shapeGroup) {
        i += shape.count();
      }
    }
    return i;
  }
  
  public abstract Face[] shape(Face[] groups, float scale, ImagePaint paint, FillStyle fill, int flags);
}
