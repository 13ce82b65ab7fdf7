package app.document;

import app.render.Color2;

/**
 * The underline a text section is drawing (DocumentRenderer.underlineTracker): the open run of
 * underlined text, the last text run drawn, and the colour an underline takes.
 */
public final class StyleResolver {

  public RenderContext5 context;
  public MediaItem last;
  public UnderlineRun run = null;

  /**
   * An empty explicit color falls back to the color resolved from the shape's style reference.
   */
  public final Color2 colorOf(ShapeFormatting absProperties) {
    Color2 raw = (Color2) absProperties.getProperty(450);

    if (raw.isEmpty()) {
      return context.mapColor(absProperties.getStyleRef());
    }

    return raw;
  }

  public StyleResolver(RenderContext5 owner) {
    this.context = owner;
  }
}
