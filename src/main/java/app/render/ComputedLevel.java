package app.render;

public final class ComputedLevel {
  public double alignY;
  public double baseline;
  public boolean visible = true;
  /**
   * For top 100, width 10, fontSize 12 and fontScale 1: 100 - 10 - 12 * 0.81 = 80.28. alignY
   * always equals baseline.
   */
  public ComputedLevel(TextRun2 span, double top) {
    baseline = top - span.computeWidth()
        - span.style.fontSize * span.fontRef.fontScale * 0.81F;
    alignY = baseline - 0.0;
  }
}
