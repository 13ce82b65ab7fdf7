package app.document;

import app.render.Builder;

/**
 * The text extent of a floating text box (TextBoxAnimationBuilder): the first content part (a
 * paragraph of kind 8 or a picture line of kind 32, chained by next()), the frame size and scale in
 * thousandths, the fill the frame is rendered with, and the frame built from it once (later
 * renders hand back the same builder).
 */
public final class ExtentBox {
    public Edge first;
    public int width;
    public int height;
    public int scale;
    public Shading fill;
    public Builder cachedFrame;
}
