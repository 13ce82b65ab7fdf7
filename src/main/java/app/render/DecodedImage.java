package app.render;

/**
 * An image as a XAML writer refers to it: the address it is stored under in the output (source)
 * and its size (MathUtil.writeImageBrush sets the brush's view box from it).
 */
public final class DecodedImage {
    public final String source;
    public final PageBox size;

    public DecodedImage(String source, PageBox size) {
        this.source = source;
        this.size = size;
    }
}
