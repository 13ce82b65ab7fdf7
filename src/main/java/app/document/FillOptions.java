package app.document;

import app.render.Bounds;

/**
 * How ReportUtils.applyBackgroundFill draws a filled node through a FillRenderer: the chart's
 * settings, the node's area scaled by the given factor (ReportUtils passes 12700, points to EMUs,
 * so bounds are in EMUs), an extra effect drawn besides the effect list (null there), and whether
 * the node's fill or stroke lets the background through.
 */
public final class FillOptions {
  public final Settings2 settings;
  public final Bounds bounds;
  public final int scale;
  public final AbstractValue effect;
  public final boolean translucent;

  public FillOptions(Settings2 settings, Bounds area, int scale, AbstractValue effect, boolean translucent) {
    this.settings = settings;
    this.scale = scale;
    this.bounds = area == null ? new Bounds()
        : new Bounds(area.x * scale, area.y * scale, area.width * scale, area.height * scale);
    this.effect = effect;
    this.translucent = translucent;
  }
}
