package app.render;

/** Integer fraction with two additional values. */
public final class Ratio {
  public int divisor, low;
  public int high;
  public int dividend;

  /** The argument is ignored. */
  public Ratio(byte unused) {}

  /** Returns the dividend divided by the divisor, or zero when the divisor is zero. */
  public final int quotient() {
    // Integer division truncates toward zero, and a zero divisor yields zero instead of throwing.
    return divisor != 0 ? dividend / divisor : 0;
  }
}
