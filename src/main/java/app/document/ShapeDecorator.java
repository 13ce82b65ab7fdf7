package app.document;

import app.render.Color2;
import app.render.ColorMatrix2;
import app.render.GraphicsUtils;
import app.render.ImageProcessor;

/**
 * Renders a picture's duotone (a:duotone, blip effect kind 11; PropertyPair holds the dark colour
 * as first and the light one as second): the picture is turned grey, then each grey level is
 * mapped between the two colours. It takes the grayscale renderer's place (effect type 3), as
 * XmlUtil.collectByKey lets kind 11 replace an earlier renderer of the same type.
 */
public final class ShapeDecorator extends RenderedItem {
    public PropertyPair settings;

    public ShapeDecorator(PropertyPair settings, Marker4 key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public final int getEffectType() {
        return 3;
    }

    @Override
    public final Color2 transformColor(Color2 color, FieldBuilder fieldBuilder) {
        Color2 grey = ColorMatrix2.apply(color, GraphicsUtils.getGrayscaleMatrix());
        return ColorMatrix2.apply(grey, duotoneMatrix(fieldBuilder));
    }

    @Override
    public final void prepare(ImageProcessor imageProcessor, int n, FieldBuilder fieldBuilder) {
        // Concatenated onto the image's existing adjustments: grey first, then the two colours.
        imageProcessor.getPen().appendColorMatrix(GraphicsUtils.getGrayscaleMatrix());
        imageProcessor.getPen().appendColorMatrix(duotoneMatrix(fieldBuilder));
    }

    private ColorMatrix2 duotoneMatrix(FieldBuilder fieldBuilder) {
        Color2 dark = this.settings.first.resolve(this.key, fieldBuilder);
        Color2 light = this.settings.second.resolve(this.key, fieldBuilder);
        return GraphicsUtils.createDuotoneMatrix(dark, light);
    }
}
