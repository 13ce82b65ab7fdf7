/*
 * Replaces the first part of a drawing with one raster image whose alpha is limited by a blurred
 * copy of that part. transformImage splits the tree and rasterizes the first part at 200 dpi as a
 * mask. It then builds the blurred alpha, either through the simplified alpha blur and tint or
 * through renderBlurred, and blendImages lowers the mask's alpha wherever the blurred image is
 * more transparent. The result is an image node placed at the first part's measured bounds,
 * followed by the second part unchanged. A zero value, or a mask that fails to rasterize, returns
 * the input builder untouched.
 */
package app.document;

import app.render.BitmapImage;
import app.render.BitmapOps;
import app.render.Bounds;
import app.render.Builder;
import app.render.ByteSink;
import app.render.Color2;
import app.render.ColorMap;
import app.render.ColorSettings;
import app.render.ImageBase;
import app.render.ImageNode;
import app.render.ImageProcessor;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Region2;
import app.render.ThousandthsRect;
import app.render.ImageCodec;

public final class ImageRasterizer extends RasterEffect {
    /**
     * Its value sets the blur radius through toPixels and the outline width; zero turns the effect
     * off.
     */
    public DoubleValue metafile;

    public ImageRasterizer(DoubleValue metafile, RasterOptions rasterOptions) {
        super(rasterOptions);
        this.metafile = metafile;
    }

    /**
     * The output keeps the first image's size and colours. The second image is scaled onto a blank
     * 96 dpi canvas of that size, and each pixel's alpha becomes the lower of the two. With alpha
     * 180 against a mask of 120 the result is 120, and alpha 100 against 120 stays 100.
     */
    public static byte[] blendImages(byte[] bArr, byte[] bArr2, boolean invertMask) {
        BitmapImage bitmapImage3 = new BitmapImage(bArr);
        try {
            BitmapImage bitmapImage4 = new BitmapImage(bitmapImage3.getWidth(), bitmapImage3.getHeight(), 96.0f, 96.0f);
            try {
                ImageBase bitmapImage5 = new BitmapImage(bArr2);
                try {
                    BitmapOps.drawScaled(bitmapImage5.bitmap, new ThousandthsRect(0, 0, bitmapImage5.getWidth(), bitmapImage5.getHeight()), bitmapImage4.bitmap, new ThousandthsRect(0, 0, bitmapImage4.getWidth(), bitmapImage4.getHeight()));
                } finally {
                    bitmapImage5.dispose();
                }
                Region2 bounds = bitmapImage4.getBounds();
                Region2 bounds2 = bitmapImage3.getBounds();
                // lower the alpha of the target where the scaled mask is more transparent
                for (int i = 0; i < bounds.data.length; i++) {
                    byte alpha;
                    if (invertMask) {
                        // With invertMask the scaled alpha is inverted, so 200 becomes 55.
                        alpha = (byte) (255 - (bounds.getAlpha(i) & 255));
                    } else {
                        alpha = bounds.getAlpha(i);
                    }
                    if ((bounds2.getAlpha(i) & 255) > (alpha & 255)) {
                        bounds2.setArgb(i, alpha, bounds2.getRed(i), bounds2.getGreen(i), bounds2.getBlue(i));
                    }
                }
                // Pixel regions are released before their images are disposed, and the blended
                // first image is saved with format code 6.
                bounds.release();
                bounds2.release();
            } finally {
                bitmapImage4.dispose();
            }
            ByteSink sink = new ByteSink(0);
            try {
                bitmapImage3.save(sink, 6);
                return ImageCodec.toArray(sink);
            } finally {
                sink.close();
            }
        } finally {
            bitmapImage3.dispose();
        }
    }

    public final byte[] renderBlurred(Builder builder, float f) {
        OutlineVisitor outlineVisitor = new OutlineVisitor((float) this.metafile.value);
        builder.accept(outlineVisitor);
        Builder outline = outlineVisitor.getResult();
        // The radius scales with dpi over 96: at 48 dpi it is toPixels of half the value. If that
        // gives 2 or less at a dpi other than 96, rendering falls back to 96 dpi and the unscaled
        // radius.
        int radius = toPixels(this.metafile.value * (f / 96.0f));
        if (radius <= 2 && !MathUtils.nearlyEqual(f, 96.0f)) {
            radius = toPixels(this.metafile.value);
            f = 96.0f;
        }
        byte[] bytes = rasterize(outline, f, Color2.RENDER_BACKGROUND);
        BitmapImage bitmapImage = new BitmapImage(bytes);
        try {
            ColorSettings replacement = new ColorSettings();
            // The render background colour is mapped to Color2(0) before the blur.
            replacement.appendColorMaps(new ColorMap[] {new ColorMap(Color2.RENDER_BACKGROUND, new Color2(0))});
            bitmapImage.applyFilter(replacement);
            ImageProcessor imageProcessor = new ImageProcessor(bitmapImage);
            imageProcessor.applyBlur(radius);
            return imageProcessor.getBytes();
        } finally {
            bitmapImage.dispose();
        }
    }

    @Override
    public final Builder transformImage(Builder builder) {
        if (MathUtils.isZero(this.metafile.value)) {
            return builder;
        }
        // The tree is split with limit 32768. Only parts[0] is rasterized, and parts[1] may be
        // null.
        Builder[] parts = NodeSplitter.splitTree(builder, 32768);
        byte[] maskBytes = rasterize(parts[0], 200.0f, Color2.MASK_BACKGROUND);
        if (maskBytes == null) {
            return builder;
        }
        Builder first = parts[0];
        RasterOptions rasterOptions = this.options;
        byte[] blurredBytes;
        if (rasterOptions.simplified) {
            byte[] rawBytes = rasterizeAlpha(first);
            int radius = toPixels(this.metafile.value);
            Color2 shade = Color2.SHADE;
            blurredBytes = MathUtil.tint(MathUtil.blur(rawBytes, radius, getBlurSettings()), shade);
        } else {
            // Quality 0 blurs at 48 dpi, and any other quality at 96 dpi.
            blurredBytes = renderBlurred(first, rasterOptions.getQuality() == 0 ? 48.0f : 96.0f);
        }
        // The mask is the target image, so its colours are kept and the blurred image only lowers
        // their alpha.
        byte[] blended = blendImages(maskBytes, blurredBytes, false);
        Bounds bounds = getMeasurer().measure(parts[0]);
        ImageNode imageNode = new ImageNode(bounds.getLocation(), bounds.getSize(), blended);
        Builder result = new Builder();
        result.add(imageNode);
        if (parts[1] != null) {
            result.add(parts[1]);
        }
        return result;
    }
}
