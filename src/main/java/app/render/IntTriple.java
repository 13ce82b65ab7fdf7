package app.render;

/// <summary>
/// Holds three int values.
/// </summary>
public final class IntTriple
{ public int first, second, third;

  /**
   * A plain mutable holder; all three fields stay public and writable.
   */
  public IntTriple(int f, int s, int t)
  { first = f; second = s; third = t; }
}
