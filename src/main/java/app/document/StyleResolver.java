package app.document;

import app.render.Color2;

public final class StyleResolver {

  public RenderContext5 owner;
  public MediaItem styleSet;
  public UnderlineRun colorMap = null;

  /**
   * An empty explicit color falls back to the color resolved from the shape's style reference.
   */
  public final Color2 resolve(ShapeFormatting absProperties) {
    Color2 raw = (Color2) absProperties.getValue(450);

    if (raw.isEmpty()) {
      return owner.resolveColor(absProperties.getStyleRef());
    }

    return raw;
  }

  public StyleResolver(RenderContext5 owner) {
    this.owner = owner;
  }
}
