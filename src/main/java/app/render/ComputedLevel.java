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

  /**
   * The widths a laid-out string's lines may take: the line width less the leading margin and
   * the trailing margin (ems at the font size, scaled by 0.81 as above). visible marks the first
   * line, alignY is its width and baseline that of the later lines (the same here).
   */
  public ComputedLevel(TextRun run, double lineWidth) {
    baseline = lineWidth - run.getLeadingMargin()
        - (run.format == null ? 0.0 : run.format.trailingMargin * run.font.size * 0.81F);
    alignY = baseline - 0.0;
  }
}
