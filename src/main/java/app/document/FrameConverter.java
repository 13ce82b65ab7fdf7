/*
 * Converts a frame's shape into a StyleState5 by measuring its ancestors, rendering the frame with
 * a writer from XmlUtil and wrapping the result through ShapeRenderer. convertFrame returns null
 * for a missing frame, for shapes it logs as unsupported, and for zero-sized shapes of type 5.
 * collectSizes sets the render size and clears a child frame's offset, and convertFrame puts that
 * offset back after rendering. Exceptions are rethrown wrapped in a RuntimeException.
 */
package app.document;

import app.render.Builder;
import app.render.MathUtils;

public final class FrameConverter 
{
  public static StyleState5 convertFrame(
    RenderContext frame, ChartState page)
  {
    if (frame == null)
      return null;

    Document2 frameFlow = frame.getDocument();
    Settings2 factory = new Settings2(frameFlow, page);

    try
    {
      ShapeBase origin = frame.content;
      boolean unsupported = false;
      // A frame without content is logged as SmartArt, and type 11 content is rejected unless its
      // content type is "application/inkml+xml".
      if (origin == null)
      {
        unsupported = true;
        factory.getLog().log(0,
          2, "DrawingML SmartArt is not supported.");
      }
      else if (origin.getShapeType() == 11 && 
        !"application/inkml+xml".equals(
        ((StyleRecord3) frame.content).style.contentType))
      {
        unsupported = true;
        factory.getLog().log(0, 
          2, "DrawingML ContentPart rendering is not supported.");
      }
      if (unsupported)
        return null;

      boolean isRoot = frame.content.getShapeType() == 5;
      // Shapes of type 6, 7 and 13 take their size from the parent's bounds when they are not
      // child shapes.
      boolean onBaaier = (frame.content.getShapeType() == 7 
        || frame.content.getShapeType() == 6 
        || frame.content.getShapeType() == 13);
      if (isRoot && (MathUtils.isZero(frame.getHeight()) 
        || MathUtils.isZero(frame.getWidth())))
        return null;

      RenderRequest renderer = new RenderRequest(factory);
      long tag = collectSizes(frame, renderer, onBaaier);

      Builder builder = (Builder) XmlUtil.createShapeWriter(
        frame).render(renderer);
      StyleState5 issame = ShapeRenderer.create(
        builder, frame);
      // Restore the offset cleared while measuring
      if (frame.isChild())
        frame.content.getGeometry().setOffset(tag);
      return issame;
    }
    catch (Exception ex) { throw new RuntimeException(ex); }
  }

  // Measures the geometry of every enclosing shape and returns the
  // frame's original offset, which is cleared for child shapes.
  public static long collectSizes(RenderContext frame, 
    RenderRequest renderer, boolean addPadding 
  )
  {
    // When addPadding is set and the frame is not a child, its parent must be a RenderContext,
    // because this cast has no type check.
    renderer.size = ((addPadding && !frame.isChild())
      ? ((RenderContext) frame.getParent()).getAbsoluteBounds()
      : frame.getAbsoluteBounds()).getSize();
    Object parentNode = frame.getParent();
    RenderContext parent = parentNode instanceof RenderContext
      ? (RenderContext) parentNode : null;
    while (parent != null)
    {
      long ofs = parent.content.getGeometry().getOffset();
      // Each child ancestor is measured with its offset at zero and then restored, so its stored
      // offset is unchanged after the walk.
      if (parent.isChild())
        parent.content.getGeometry().setOffset(0L);
      renderer.renderer.measure(parent.content.getGeometry());
      if (parent.isChild())
        parent.content.getGeometry().setOffset(ofs);

      parentNode = parent.getParent();
      parent = parentNode instanceof RenderContext
        ? (RenderContext) parentNode : null;
    }
    long ofs = frame.content.getGeometry().getOffset();
    if (frame.isChild())
      frame.content.getGeometry().setOffset(0L);
    return ofs;
  }
}
