package app.document;

import app.render.Bounds;
import app.render.Key;
import app.render.MathUtil;

/**
 * Base type for corner-specific computation.
 */
public abstract class CornerResolver {

  /**
   * Names of corners.
   */
  public static final Key cornerNames =
      new Key("tL", "tR", "bL", "bR");

  public abstract Bounds computeEdge(
      Bounds box,
      Bounds anchor);

  /**
   * Mirrors the box's y position within the anchor.
   */
  public static Bounds computeLeft(
      Bounds box,
      Bounds anchor) {
    // Works on the y axis: the box keeps the same gap from the anchor's bottom as it had from its
    // top. Example: anchor y 0, height 100, box y 10, height 20 gives 70.
    var distanceLeft = box.y - anchor.y;
    var coordX = anchor.y + anchor.height - distanceLeft - box.height;
    return new Bounds(
        MathUtil.packFloats(
            box.x,
            coordX),
        box.getSize());
  }

  /**
   * Mirrors the box's x position within the anchor.
   */
  public static Bounds computeTop(
      Bounds box,
      Bounds anchor) {
    // The same mirroring along x, keeping y and size unchanged.
    var distanceTop = box.x - anchor.x;
    var coordY = anchor.x + anchor.width - distanceTop - box.width;
    return new Bounds(
        MathUtil.packFloats(coordY, box.y),
        box.getSize());
  }
}
