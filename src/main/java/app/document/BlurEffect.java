/*
 * Replaces the rendered content with one blurred bitmap node, but only when the blur thickness is
 * nonzero and the content has real area. The input is rendered to a bitmap and processed by the
 * renderer from XmlUtil. The pixel size read back from the result is converted to layout units,
 * and the bitmap is centred on the original bounds.
 */
package app.document;

import app.render.ByteUtil;
import app.render.MathUtil;
import app.render.MathUtils;

public final class BlurEffect extends app.document.EffectRenderer {

    public app.document.BlurEffect2 source;

    public BlurEffect(app.document.BlurEffect2 source, app.document.EffectRenderContext context) {
        super(context);
        this.source = source;
    }

    @Override
    public final app.render.Builder applyEffect(app.render.Builder input) {
        // A thickness of zero means no blur, so the input builder is returned as is.
        if (this.source.settings.thickness == 0) {
            return input;
        }
        app.render.Bounds scaledBounds = this.getContext().getBounds(input);
        // If the width or height is zero, there is nothing to blur, and the method falls through
        // to return the input unchanged.
        if (!MathUtils.isZero(scaledBounds.width) && !MathUtils.isZero(scaledBounds.height)) {
            app.render.BitmapImage image = new app.render.BitmapImage(this.renderSource(input));
            byte[] pixelData;
            try {
                app.render.ImageProcessor processor = new app.render.ImageProcessor(image);
                app.document.XmlUtil.createRenderer(this.source.settings, this.getContext().getTheme()).prepare(processor, 6, null);
                pixelData = processor.toByteArray();
            } finally {
                // The bitmap is released in finally, so it is freed even when preparing or
                // encoding the blur throws.
                image.release();
            }
            app.render.PageBox blurredSize = ByteUtil.readSize(pixelData);
            // Pixel dimensions are divided by scaleFactor to get layout units, e.g. a 240 px wide
            // result at scale 2 becomes 120 wide.
            long imageSize = MathUtil.packSize(
                (float) blurredSize.getWidth() / this.getContext().scaleFactor,
                (float) blurredSize.getHeight() / this.getContext().scaleFactor
            );
            // Center the blurred image, which may be larger than the source, on the original bounds
            float x = scaledBounds.x - (Float.intBitsToFloat((int) imageSize) - scaledBounds.width) / 2.0F;
            // Vertical centring works the same way: a blurred height 20 units taller than the
            // bounds moves y up by 10.
            float y = scaledBounds.y - (MathUtil.unpackHeight(imageSize) - scaledBounds.height) / 2.0F;
            app.render.Builder result = new app.render.Builder();
            app.render.ImageNode node = new app.render.ImageNode(MathUtil.packPoint(x, y), imageSize, pixelData);
            result.add(node);
            input = result;
        }
        return input;
    }
}
