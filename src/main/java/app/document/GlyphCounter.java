package app.document;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.ShapeGroup;
import app.render.ShapeList;

public abstract class GlyphCounter
{
  /**
   * Sums count() over every shape list of every group. An empty array gives 0.
   */
  public final int countGlyphs(ShapeGroup[] glyphs)
  {
    int i = 0;
    for (ShapeGroup shapeGroup : glyphs) {
      for (ShapeList shape : shapeGroup.shapes) {
        i += shape.count();
      }
    }
    return i;
  }
  
  public abstract ShapeGroup[] shape(ShapeGroup[] groups, float scale, ImagePaint paint, FillStyle fill, int flags);
}
