package app.document;

import app.render.Bounds;

/**
 * A {@link CornerResolver} that combines two bounds through {@code computeTop} and {@code computeLeft}.
 */
public final class ValueMerger extends CornerResolver
{
  /**
   * Combines the two bounds.
   * 
   * @param previousBounds The first bounds.
   * @param currentBounds The second bounds.
   * 
   * @return {@code Bounds} The combined bounds.
   */
  @Override
  public final Bounds computeEdge(Bounds previousBounds, Bounds currentBounds)
  {
    var topBounds = computeTop(previousBounds, currentBounds);

    // The result of computeTop is passed into computeLeft, so the order of the two steps matters.
    return computeLeft(topBounds, currentBounds);
  }
}
