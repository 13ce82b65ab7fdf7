package app.render;

/// <summary>
/// Converts values and rectangles from a unit to pixels at a given resolution.
/// </summary>
public final class UnitConverter {

  /** Pixels at 96 per inch as points (72 per inch). */
  public static double pixelsToPoints96(double pixels) {
    return pixels * 72.0 / 96.0;
  }

  public final Bounds convertRect( Bounds rect,
                                           int sourceUnit )
  {
    // Converting the right and bottom edges keeps width and height consistent with the converted
    // position.
    return Bounds
      .fromEdges((float) convertUnit(rect.x, sourceUnit),
        (float) convertUnit(rect.y, sourceUnit),
        (float) convertUnit(rect.getRight(), sourceUnit),
        (float) convertUnit(rect.getBottom(), sourceUnit));

  }

  public final double convertUnit(double value, int sourceUnit){
    // Unit codes 0 to 6 are accepted; any other code throws.
    switch (sourceUnit) {
      default:
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" + "Parameter name: unitType");
      case 4:
        // inches
        return (value * dpi);
      case 6:
        // millimetres
        return value * dpi / 25.4;
      case 0:
      case 1:
      case 2:
        // left unchanged
        return value;
      // For example, 300 units at 96 dpi give 96 pixels.
      case 5:
        // 1/300 inch
        return value / 300.0 * dpi;
      // For example, 72 points at 96 dpi give 96 pixels.
      case 3:
        // points
        return value / 72.0 * dpi;

    }
  }
  // <summary>
  // Represents the resolution assumed. Default is 96 dpi.
  // </summary>
  public double dpi = 96.0;

  /** Points to twips (twentieths of a point), rounded. */
  public static int toTwips(double points) {
    return (int) Math.round(points * 20.0);
  }
}
