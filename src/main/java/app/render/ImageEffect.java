package app.render;

import app.document.FieldBuilder;
import app.document.Marker4;

/**
 * A colour effect applied to a picture as it is drawn (ImageNode.effects): its type, how it sets
 * up the image processor, and what it makes of one colour. The marker is the effect's own
 * settings, as the picture's effect list gave them.
 */
public abstract class ImageEffect {
    public final Marker4 marker;

    protected ImageEffect(Marker4 marker) {
        this.marker = marker;
    }

    /** Sets the processor up to apply this effect to the image. */
    public abstract void prepare(ImageProcessor imageProcessor, int n, FieldBuilder fieldBuilder);

    /** The kind of effect (a threshold is 1). */
    public abstract int getEffectType();

    /** The colour this effect turns the given colour into. */
    public abstract Color2 transformColor(Color2 color, FieldBuilder fieldBuilder);
}
