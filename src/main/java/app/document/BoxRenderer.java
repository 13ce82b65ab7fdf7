/*
 * Places content centred horizontally at the top of its area, reports its base height and builds
 * views that copy the active renderer's style.
 */
package app.document;

import app.render.Bounds;

public final class BoxRenderer extends BaseRenderer {
  public BoxRenderer(
      final PlotModel context,
      final DrawingState state,
      final Bounds bounds) {
    super(context, state, bounds);
  }

  @Override
  public final void place(
      final Bounds parent, final Bounds box) {
    // Example: area x 0 and width 100 with content width 40 give x 30.
    float x = this.area.x + (this.area.width - this.getContentWidth()) / 2.0f;
    float h = this.area.y;
    this.setPosition(x, h);
  }

  @Override
  public final float getHeight() {
    return this.getBaseHeight();
  }

  @Override
  public final DrawingObject createView() {
    final DrawingObject view = new DrawingObject();
    view.copyFrom(this.context.renderer.getActive().style);
    return view;
  }
}
