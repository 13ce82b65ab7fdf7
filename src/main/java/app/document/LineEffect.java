package app.document;

import app.render.Color2;
import app.render.ImageProcessor;

/**
 * Renders a picture's blur (a:blur, blip effect kind 8; LineStyle2 holds its radius in pixels as
 * thickness, whether the picture grows by the blur as rounded, and the colour the padding blends
 * in). A blur leaves single colours as they are; BlurEffect prepares it with flags 6.
 */
public final class LineEffect extends RenderedItem {
    public LineStyle2 settings;

    public LineEffect(LineStyle2 settings, Marker4 key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public final int getEffectType() {
        return 6;
    }

    @Override
    public final Color2 transformColor(Color2 color, FieldBuilder fieldBuilder) {
        return color;
    }

    /** Blurs the image by the radius; a picture that does not grow is cropped back to its size. */
    @Override
    public final void prepare(ImageProcessor imageProcessor, int n, FieldBuilder fieldBuilder) {
        imageProcessor.blurImage((int) Math.round(this.settings.thickness), !this.settings.rounded, this.settings.color);
    }
}
