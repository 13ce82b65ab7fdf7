package app.render;

/**
 * Two shapes combined by a mode: 1 overlay (exclusive or), 2 difference (left without right),
 * 3 meet (intersection), 4 join (union). Transforming it transforms both parts.
 */
public final class CombinedShape extends Shape {
  public final Shape left;
  public final Shape right;
  public final int mode;

  public CombinedShape(Shape left, Shape right, int mode) {
    if (mode < 1 || mode > 4)
      throw new IllegalArgumentException("Unknown combine mode " + mode);
    this.left = left;
    this.right = right;
    this.mode = mode;
  }

  @Override
  public Shape transform(Matrix2 matrix)
  { return new CombinedShape(left.transform(matrix), right.transform(matrix), mode); }

  /** Both parts, then the combination of the two shapes drawn last. */
  @Override
  public void draw(ShapeSink renderer) {
    left.draw(renderer);
    right.draw(renderer);
    renderer.combine(mode);
  }
}
