/*
 * Bi-level threshold effect: each color is converted to grayscale and then becomes black or white,
 * keeping its alpha, depending on how its red channel compares with the threshold scaled to 0–255.
 */
package app.document;

import app.render.Color2;
import app.render.ColorMatrix2;
import app.render.GraphicsUtils;
import app.render.ImageProcessor;

public final class ThresholdEffect
extends RenderedItem {

    public BiLevel threshold;

    public ThresholdEffect(BiLevel threshold, Marker4 marker4) {
        super(marker4);
        this.threshold = threshold;
    }

    @Override
    public final void prepare(ImageProcessor imageProcessor, int n, FieldBuilder fieldBuilder) {
        XmlUtil.createRenderer(new RecordType(), this.key).prepare(imageProcessor, n, fieldBuilder);
        // Set after the delegate renderer's prepare, so the pen holds this value on return; it is
        // 0.01 below the threshold level.
        imageProcessor.getPen().threshold = (float)this.threshold.threshold - 0.01f;
    }

    @Override
    public final int getEffectType() {
        return 1;
    }

    @Override
    public final Color2 transformColor(Color2 color2, FieldBuilder fieldBuilder) {
        color2 = ColorMatrix2.transform(color2, GraphicsUtils.getGrayscaleMatrix());
        // For example, a threshold of 0.5 gives 127, so a gray red of 126 turns black and 127
        // turns white.
        int n = (int)(this.threshold.threshold * 255.0);
        if (color2.getRed() < n) {
            return new Color2(color2.getAlpha(), 0, 0, 0);
        }
        return new Color2(color2.getAlpha(), 255, 255, 255);
    }
}
