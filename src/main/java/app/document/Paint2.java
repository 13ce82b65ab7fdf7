package app.document;

import app.render.Color2;

/**
 * The paint a sprite's properties hand out (SpriteProperties.getPaint), and the colour a new
 * default shape's fill starts from (ShapeNode.createDefault sets it and then hides the fill):
 * white, the drawing format's default fill colour.
 */
public final class Paint2 {
    public static final Color2 DEFAULT_COLOR = Color2.WHITE;

    private Paint2() {
    }
}
