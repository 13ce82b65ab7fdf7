/*
 * A Buffer of Point items, created empty or with a size.
 */
package app.render;

public final class PointList extends Buffer<Point> {

  public PointList(int size) {
    super(size);
  }

  public PointList() {}
}
