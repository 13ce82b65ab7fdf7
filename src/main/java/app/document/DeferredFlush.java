/*
 * Brush whose apply hands its size to the CurveProfile through assignValue.
 */
package app.document;

public final class DeferredFlush extends BrushBase {
  @Override
  public final void apply() {
    this.profile.assignValue(this.size);
  }

  /** Create a new brush. */
  public DeferredFlush(final float size, CurveProfile profile) {
    super(size, profile);
  }
}
