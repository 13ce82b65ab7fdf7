/*
 * Renders a reflection effect for alignments 6, 7 and 8. It copies the shape, optionally blurs it,
 * and rasterises the bottom strip chosen by endPos into a bitmap processed with startAlpha and
 * endAlpha. It then mirrors that image vertically about the shape's centre and shifts it down.
 * Other alignments log a warning and return null, so callers must handle a null result.
 */
package app.document;

import app.render.BitmapGraphics;
import app.render.BitmapImage;
import app.render.ByteUtil;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.CanvasRenderer;
import app.render.GraphicsUtils;
import app.render.ImageElement;
import app.render.ImageProcessor;
import app.render.PageBox;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.Transformer;
import app.util.CommonUtils;

public final class ReflectionEffectRenderer extends EffectRenderer {
    public ReflectionEffect params;

    public ReflectionEffectRenderer(ReflectionEffect reflectionParams, EffectRenderContext renderContext) {
        super(renderContext);
        this.params = reflectionParams;
    }

    @Override
    public final Builder applyEffect(Builder canvas) {
        int i = this.params.alignment;
        if (i == 7 || i == 6 || i == 8) {
            // Works on a deep clone so the caller's canvas is left unchanged.
            Builder canvas2 = (Builder) canvas.deepClone();
            if (!MathUtils.isZero(this.params.blurRad)) {
                // Blur is applied only in rendering mode 2; other modes log a message and skip it.
                if (context.getRenderingMode() == 2) {
                    BlurEffect2 blurEffect2 = new BlurEffect2();
                    blurEffect2.settings.thickness = convertRadius(this.params.blurRad);
                    canvas2 = new BlurEffect(blurEffect2, context).applyEffect(canvas2);
                } else {
                    ((Settings2) context.owner).getLog().log(2, 2, "Blur is not applied to reflection in simplified DrawingML effects rendering mode.");
                }
            }
            int scale = context.scaleFactor;
            // bounds is measured before scaling and later positions the mirror. effectBounds is
            // measured after the copy is scaled down by 1/scaleFactor.
            Bounds bounds = new BoundsCalculator(false, false).measure(canvas2);
            Transformer transformer = new Transformer();
            if (1 != scale) {
                transformer.scale(canvas2, (float) 1 / scale, true);
            }
            Bounds effectBounds = getBoundsCalculator().measure(canvas2);
            float effectHeight = effectBounds.height;
            // Keeps only the part of the shape below (1 - endPosition) of its height. With height
            // 100 and endPosition 0.4, stripOffset is 60, so the strip starts 60 down and is 40 high.
            float keptFraction = (float) (1.0d - this.params.endPos);
            float stripOffset = keptFraction * effectHeight;
            float stripX = effectBounds.x;
            float stripY = effectBounds.y + stripOffset;
            float stripWidth = effectBounds.width;
            float stripHeight = effectHeight - stripOffset;
            Builder canvas3 = new Builder();
            // A strip of half a unit or less in either direction produces no image, leaving
            // canvas3 empty but still transformed.
            if (MathUtils.isGreaterThan(stripWidth, 0.5f) && MathUtils.isGreaterThan(stripHeight, 0.5f)) {
                int width = MathUtils.roundToInt(GraphicsUtils.pixelsToPoints96(stripWidth));
                int height = MathUtils.roundToInt(GraphicsUtils.pixelsToPoints96(stripHeight));
                if (canvas2.transform == null) {
                    canvas2.transform = new Matrix2();
                }
                // Shifts the shape so the strip's top-left corner lands at the bitmap origin.
                canvas2.transform.translate(-stripX, -stripY, 1);
                BitmapImage bitmap = new BitmapImage(width, height, 96.0f, 96.0f);
                byte[] imageBytes;
                try {
                    BitmapGraphics graphics = new BitmapGraphics(bitmap);
                    try {
                        new CanvasRenderer(context.getRenderOptions()).renderTree(canvas2, graphics.getCanvas());
                    } finally {
                        graphics.dispose();
                    }
                    ImageProcessor imageProcessor = new ImageProcessor(bitmap);
                    // Alphas in the range 0 to 1 are scaled to 0 to 255 and truncated, so 0.5
                    // becomes 127.
                    imageProcessor.sharpenRows((int) (this.params.startAlpha * 255.0d), (int) (this.params.endAlpha * 255.0d));
                    imageBytes = imageProcessor.toBytes();
                } finally {
                    bitmap.dispose();
                }
                // The image size is read back from the encoded bytes, and the image is placed at
                // the top-left of effectBounds.
                PageBox imageInfo = ByteUtil.readImageInfo(imageBytes);
                long size = MathUtil.packSize((float) imageInfo.width, (float) imageInfo.height);
                canvas3.add(new ImageElement(MathUtil.packPoint(effectBounds.x, effectBounds.y), size, imageBytes));
            }
            // Scales the result back up by the factor removed earlier.
            if (1 != scale) {
                transformer.scale(canvas3, (float) scale / 1, true);
            }
            if (canvas3.transform == null) {
                canvas3.transform = new Matrix2();
            }
            // center packs two floats: the low 32 bits are read as the x coordinate and the high
            // part as the y coordinate.
            long center = CommonUtils.scaleSumLong(bounds.height, 2.0f, bounds.y, (bounds.width / 2.0f) + bounds.x);
            // Translating to the centre, scaling y by -1 and translating back mirrors the image
            // about the horizontal line through the centre.
            canvas3.transform.translate(-Float.intBitsToFloat((int) center), -MathUtil.unpackHigh(center), 1);
            canvas3.transform.scale(1.0f, -1.0f, 1);
            canvas3.transform.translate(Float.intBitsToFloat((int) center), MathUtil.unpackHigh(center), 1);
            float boundsHeight = bounds.height;
            ReflectionEffect reflection = this.params;
            // Shifts down by the endPos share of the height plus distance, minus twice how far the
            // shape's bottom lies below the context's bottom. For height 100, endPos 0.4, distance
            // 5 and equal bottoms, the shift is 45.
            canvas3.transform.translate(0.0f, (boundsHeight * ((float) reflection.endPos)) + ((float) reflection.distance) - (bounds.getBottom() - context.bounds.getBottom()) * 2.0f, 1);
            return canvas3;
        }
        ((Settings2) context.owner).getLog().log(2, 2, "Unexpected alignment of reflection, reflection will not be rendered");
        return null;
    }
}
