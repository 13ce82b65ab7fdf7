/*
 * Gives each mapped path a stroke paint of strength 0.15 and returns the same path: a copy stored
 * by setPaint, where null keeps the earlier paint, or else a new Color2.DEFAULT paint.
 */
package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.PathNode;
import app.document.shared.PathStyle;
import app.render.Transform3D;

public final class StyleApplier3 implements PathMapper {
   public ImagePaint paint;

   @Override
   public final void setPaint(ImagePaint tq) {
      if(tq != null) {
         this.paint = tq.copy();
         this.paint.strength = 0.15F;
      }
   }

   @Override
   public final PathNode map(PathNode path, PathStyle style, Transform3D transform, Bounds b) {
      ImagePaint tq = this.paint;
      path.strokeStyle = tq == null ? new ImagePaint(Color2.DEFAULT, 0.15F) : tq;
      return path;
   }

   @Override
   public final void setFillStyle(FillStyle fill) {
   }
}
