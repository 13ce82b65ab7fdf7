package app.document;

import app.render.Color2;
import app.render.ImageProcessor;

/**
 * Renders one picture colour effect (XmlUtil.createRenderer makes one for a blip effect of a
 * kind it renders, such as grayscale, bi-level or colour change): its effect type, what it makes of a
 * single colour, and how it sets up the image processor for the whole picture. The key is the
 * theme the effect's colours are resolved against.
 */
public abstract class RenderedItem {
    public final Marker4 key;

    protected RenderedItem(Marker4 key) {
        this.key = key;
    }

    /** The effect type; XmlUtil.collectByKey keeps one renderer per type and skips type 0. */
    public abstract int getEffectType();

    /** The colour this effect turns the given colour into. */
    public abstract Color2 transformColor(Color2 color, FieldBuilder fieldBuilder);

    /** Sets the processor up to apply this effect to its image. */
    public abstract void prepare(ImageProcessor imageProcessor, int n, FieldBuilder fieldBuilder);
}
