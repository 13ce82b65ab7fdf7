package app.document;

import app.render.MathUtil;

/**
 * One point of a table's border grid, built by BorderBuilder. position packs x (low 32 bits, float
 * bits) and y. topBorder is the horizontal edge that ends here from the previous point in the row,
 * leftBorder the vertical edge that ends here from the point above; the other two edges at the
 * point are the next point's topBorder and the point below's leftBorder.
 */
public final class BorderSegment {
  public long position;
  public BorderSegment next;
  public BorderSegment previous;
  public BorderSegment below;
  public BorderSegment above;
  public Border topBorder = Border.NONE;
  public Border leftBorder = Border.NONE;
  /** A cell's diagonal from this point (its top-left corner) down to the right, or null. */
  public Border diagonal;
  /** A cell's anti-diagonal from this point (its top-right corner) down to the left, or null. */
  public Border antiDiagonal;
  /** 0 plain, 1 or 2 joined corner (2 doubled), 3 straight horizontal line, 4 straight vertical line. */
  public int type;
  /** Bits 1, 4, 2, 8: the top, left, bottom and right edges that join at this point. */
  public int flags;

  public float getX() {
    return Float.intBitsToFloat((int) position);
  }

  /** The edge coming in from the left. */
  public Border getTop() {
    return topBorder;
  }

  /** The edge coming down from above. */
  public Border getLeft() {
    return leftBorder;
  }

  /** The edge going on to the right, to the next point of the row. */
  public Border getBottom() {
    return next != null ? next.topBorder : Border.NONE;
  }

  /** The edge going down, to the point below. */
  public Border getRight() {
    return below != null ? below.leftBorder : Border.NONE;
  }

  public Border getDiagonal() {
    return diagonal;
  }

  public Border getAntiDiagonal() {
    return antiDiagonal;
  }

  /** The cell's bottom-right corner: the point of the row below that lies under the next point. */
  public BorderSegment getDiagonalEnd() {
    return next == null ? null : pointBelowAt(next.getX());
  }

  /** The cell's bottom-left corner: the point of the row below that lies under the previous point. */
  public BorderSegment getAntiDiagonalEnd() {
    return previous == null ? null : pointBelowAt(previous.getX());
  }

  private BorderSegment pointBelowAt(float x) {
    BorderSegment row = below;
    if (row == null) {
      return null;
    }
    while (row.previous != null) {
      row = row.previous;
    }
    for (BorderSegment p = row; p != null; p = p.next) {
      if (Math.abs(p.getX() - x) < 0.005f) {
        return p;
      }
    }
    return null;
  }

  public boolean isFirst() {
    return previous == null;
  }

  public boolean isLast() {
    return next == null;
  }

  /** A point with none above starts a column of vertical edges. */
  public boolean isColumnStart() {
    return above == null;
  }

  /** A point that a straight vertical line passes through draws no end there. */
  public boolean isHidden() {
    return type == 4;
  }

  /** Links a new point at x on this row right after this one and returns it. */
  public BorderSegment insertAfter(float x) {
    BorderSegment segment = new BorderSegment();
    segment.position = MathUtil.pack(x, MathUtil.unpackY(position));
    segment.previous = this;
    segment.next = next;
    if (next != null) {
      next.previous = segment;
    }
    next = segment;
    return segment;
  }

  /** Links a new point at x on this row right before this one and returns it. */
  public BorderSegment insertBefore(float x) {
    BorderSegment segment = new BorderSegment();
    segment.position = MathUtil.pack(x, MathUtil.unpackY(position));
    segment.next = this;
    segment.previous = previous;
    if (previous != null) {
      previous.next = segment;
    }
    previous = segment;
    return segment;
  }
}
