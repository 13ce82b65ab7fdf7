package app.render;

/**
 * A colour filter: maps single colours, and adds itself to an image processor's colour
 * settings so whole images are mapped the same way.
 */
public abstract class BaseFilter {
    public abstract Color2 filterColor(Color2 color);

    public abstract void applyTo(ImageProcessor processor);
}
