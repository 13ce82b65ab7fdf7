package app.document;

import app.render.Bounds;

/**
 * A page border's outline and the area it is drawn around (MathUtil.computeBounds): the path of
 * its drawn edges, the layout's externalIntersections setting as computeBounds copies it, and the
 * bounds (in points) that the border surrounds.
 */
public final class ClipRegion {
  public final ShapePath path;
  /** Copied from the border layout; whether the border is drawn past where its edges meet. */
  public boolean externalIntersections;
  public Bounds refreshBounds;

  public ClipRegion(ShapePath path) {
    this.path = path;
  }
}
