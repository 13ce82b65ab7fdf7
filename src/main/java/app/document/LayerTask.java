/*
 * A brush task that pushes its inherited size onto a layout axis as an override; two tasks match
 * when their profiles agree and their sizes are nearly equal.
 */
package app.document;

import app.render.MathUtils;

public final class LayerTask
  extends BrushBase
{
  public LayoutAxis layer;
  
  public LayerTask(float dataValue, LayoutAxis targetLayer)
  {
    super(dataValue, targetLayer);
    layer = targetLayer;
  }
  
  @Override
  public final void apply()
  {
    layer.setOverride(size);
  }
  
  @Override
  public final boolean accepts(LayerTask card)
  {
    return (profile == card.profile) && (MathUtils.nearlyEqual(size, card.size));
  }
}
