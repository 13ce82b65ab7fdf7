package app.document;

import app.render.Bounds;

/**
 * Growth from the top-left corner, the direction the flow is laid out in: the box stays where it
 * is.
 */
public final class TopLeftGrowth extends CornerResolver
{
  @Override
  public final Bounds computeEdge(Bounds box, Bounds anchor)
  {
    return box;
  }
}
