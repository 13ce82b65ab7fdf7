package app.render;

/// <summary>
/// Base class of shapes that can be transformed, combined and drawn.
/// </summary>
public abstract class Shape {
  /**
   * Defaults to false; only subclasses that override it report an identity shape.
   */
  public boolean isIdentity()
  { return false; }

  /**
   * translate uses this with the matrix (1, 0, 0, 1, x, y), so translating by 5 and -2 moves every
   * point 5 along x and -2 along y.
   */
  public abstract Shape transform(Matrix2 matrix);

  /// <summary>
  /// Returns a translated shape based on the given coordinates.
  /// </summary>
  /// <returns>A new shape translated by the given amounts.</returns>
  public Shape translate(float x, float y)
  { return transform(new Matrix2(1, 0, 0, 1, x, y)); }

  /// <summary>
  /// Combines this shape with the given shape using combine mode 4.
  /// </summary>
  public final Shape join(Shape right)
  { return new CombinedShape(this, right, 4); }

  /// <summary>
  /// Combines this shape with the given shape using combine mode 3.
  /// </summary>
  public final Shape meet(Shape right)
  { return new CombinedShape(this, right, 3); }

  /// <summary>
  /// Combines this shape with the given shape using combine mode 2.
  /// </summary>
  public final Shape difference(Shape right)
  { return new CombinedShape(this, right, 2); }

  /// <summary>
  /// Combines this shape with the given shape using combine mode 1.
  /// </summary>
  public final Shape overlay(Shape right)
  { return new CombinedShape(this, right, 1); }

  public abstract void draw(ShapeSink renderer);
}
