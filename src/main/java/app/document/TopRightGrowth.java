package app.document;

import app.render.Bounds;

/**
 * Growth from the top-right corner: the box is mirrored along x within the anchor, so the flow
 * runs from right to left.
 */
public final class TopRightGrowth extends CornerResolver
{
  @Override
  public final Bounds computeEdge(Bounds box, Bounds anchor)
  {
    return computeTop(box, anchor);
  }
}
