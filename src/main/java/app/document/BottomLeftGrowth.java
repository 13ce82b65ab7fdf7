package app.document;

import app.render.Bounds;

/**
 * Growth from the bottom-left corner: the box is mirrored along y within the anchor, so the flow
 * runs from the bottom up.
 */
public final class BottomLeftGrowth extends CornerResolver
{
  @Override
  public final Bounds computeEdge(Bounds box, Bounds anchor)
  {
    return computeLeft(box, anchor);
  }
}
