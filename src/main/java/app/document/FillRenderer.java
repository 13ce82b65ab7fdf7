package app.document;

import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.Matrix2;
import java.util.ArrayList;

/**
 * Draws a filled node with its effect list (ReportUtils.applyBackgroundFill). properties is the
 * effect list to draw (none when the list is hidden). Of the effects, the shadows that are cast
 * by an offset (outer shadow, preset shadow) are drawn: a copy of the node in the shadow's
 * colour, moved by the shadow's distance in its direction, under the node. The other effects
 * (glow, blur, inner shadow, reflection) are not drawn. The distance is in EMU (taken back to
 * the node's points by the options' scale) and the direction in 60000ths of a degree, as the
 * effect readers store them.
 */
public final class FillRenderer {
  public final Properties properties;
  public final FillOptions options;

  public FillRenderer(Properties effects, FillOptions options) {
    this.properties = effects == null || effects.hidden ? null : effects;
    this.options = options;
  }

  /** The effects to draw: those of the list, then the options' extra effect. */
  private ArrayList<AbstractValue> effects() {
    ArrayList<AbstractValue> list = new ArrayList<>();
    if (properties != null) {
      for (int i = 0; i < properties.map.count; i++) {
        if (properties.map.slots[i] >= 0 && properties.map.values.get(i) != null) {
          list.add(properties.map.values.get(i));
        }
      }
    }
    if (options != null && options.effect != null) {
      list.add(options.effect);
    }
    return list;
  }

  /**
   * Adds the shadows of source to target, then source itself when drawSource is set, so the
   * shadows lie under the node.
   */
  public void render(Builder source, Builder target, boolean drawSource) {
    for (AbstractValue effect : effects()) {
      double distance;
      double direction;
      FormulaPart color;
      if (effect instanceof OuterShadowEffect) {
        distance = ((OuterShadowEffect) effect).distance;
        direction = ((OuterShadowEffect) effect).direction.value;
        color = ((OuterShadowEffect) effect).effects;
      } else if (effect instanceof PresetShadowEffect) {
        distance = ((PresetShadowEffect) effect).distance;
        direction = ((PresetShadowEffect) effect).direction.value;
        color = ((PresetShadowEffect) effect).effects;
      } else {
        continue;
      }
      double radians = GraphicsUtils.angleToRadians(direction);
      distance /= options != null && options.scale != 0 ? options.scale : 12700.0;
      // The shadow is the node's silhouette in the shadow colour, as EffectComposer draws it.
      Marker4 theme = options != null && options.settings != null ? options.settings.getTheme() : null;
      Object silhouette = EffectComposer.recolor(source, EffectComposer.colorOf(color, theme), -1.0F);
      if (!(silhouette instanceof Builder)) {
        continue;
      }
      Builder shadow = (Builder) silhouette;
      Matrix2 move = new Matrix2(1, 0, 0, 1, (float) (distance * Math.cos(radians)),
          (float) (distance * Math.sin(radians)));
      if (shadow.transform != null) {
        move.multiply(shadow.transform, 0);
      }
      shadow.transform = move;
      target.addChild(shadow);
    }
    if (drawSource) {
      target.addChild(source);
    }
  }
}
