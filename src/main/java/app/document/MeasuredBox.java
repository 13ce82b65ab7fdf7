/*
 * Pairs a measured text run with a fixed flag.
 */
package app.document;

import app.render.TextRun;

public final class MeasuredBox
{
  public TextRun box;
  public boolean fixed;
  public MeasuredBox(TextRun box, boolean fixed)
  {
    this.box = box;
    this.fixed = fixed;
  }
}
