/*
 * Holds an Android Bitmap together with a PageBox (pixel size and DPI) and a format code. It can
 * be built from encoded bytes or streams, texture brushes, raw pixel arrays, existing bitmaps or
 * blank sizes, and it offers cropping, resizing, grayscale, filters, pixel export and saving.
 * Encoded input is detected by ByteUtil, decoded by the static decode method, and then stored
 * through setBitmap, which pads a bitmap smaller than its page box. Saving picks an ImageSaver
 * writer chain by format code, and most saveAs methods then replace bitmap with the writer's
 * options.result.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The fields bitmap, format, pageBox and boxPending are used here but declared in ImageBase.
 */
public final class BitmapImage extends ImageBase
{
    /**
     * Builds a texture from a brush: it decodes brush.data, crops to brush.sourceRect unless that
     * is EMPTY, applies the brush attributes as image effects, and then applies the brush opacity.
     */
    public BitmapImage(RasterImage brush)
    {
        // Only brushes of kind 2 are accepted; any other kind throws before any decoding.
        if (brush.kind != 2)
        {
            throw new IllegalArgumentException("Texture brush is expected.");
        }

        final byte[] imageData = brush.data;
        final int fileFormat = ByteUtil.detectFormat(imageData);
        if (!ByteUtil.isSupportedFormat(fileFormat))
        {
            throw new IllegalArgumentException(
                    "Parameter is not valid. FileFormat=" + fileFormat);
        }

        // For a nonzero format decode does not throw on bad data; it returns a fallback bitmap, so
        // a corrupt brush still yields an image.
        final BitmapImage decoded = decode(new ByteSink(imageData, true),
                fileFormat, null, null, true);
        Bitmap source = decoded.bitmap;
        PageBox pageBox = decoded.pageBox;
        final Bounds sourceRect = brush.sourceRect;
        if (!Bounds.isEqual(sourceRect, Bounds.EMPTY))
        {
            // Cut the brush's source rectangle out of the decoded image
            final ThousandthsRect srcRect = new ThousandthsRect(
                    (int) sourceRect.x, (int) sourceRect.y,
                    (int) sourceRect.width, (int) sourceRect.height);
            // The float source bounds are truncated by the int casts, so x=10.7 becomes 10; the
            // crop is then copied to a bitmap at the origin with the same size.
            final ThousandthsRect destRect = new ThousandthsRect(0, 0,
                    srcRect.width, srcRect.height);
            final Bitmap cropped = Bitmap.createBitmap(destRect.width,
                    destRect.height, Bitmap.Config.ARGB_8888);
            BitmapOps.copyRegion(source, srcRect, cropped, destRect);
            final PageBox decodedBox = decoded.pageBox;
            // The cropped page box keeps the decoded DPI but takes the crop size, so setBitmap
            // will not pad the crop back to the full image size.
            pageBox = PageBox.ofRectDpi(0, 0, destRect.width, destRect.height,
                    decodedBox.xDpi, decodedBox.yDpi);
            source = cropped;
        }

        Bitmap textured = MathUtil.applyImageEffects(source, brush.attributes);
        final float opacity = brush.opacity;
        final double opacityValue = opacity;
        // Opacity in [0,1) is applied; values of 1 or more, and negative values, leave the texture
        // untouched.
        if (opacityValue >= 0.0 && opacityValue < 1.0)
        {
            // Redraw the texture with the brush's opacity
            final Bitmap translucent = Bitmap.createBitmap(textured.getWidth(),
                    textured.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(translucent);
            final Paint paint = new Paint();
            // The alpha is truncated, for example opacity 0.5 gives (int)127.5 = 127.
            paint.setAlpha((int) (opacity * 255.0F));
            canvas.drawBitmap(textured, 0.0F, 0.0F, paint);
            textured = translucent;
        }

        // setBitmap stores the page box before applyPageBox runs, and it pads if the bitmap is
        // smaller than the box.
        setBitmap(textured, fileFormat, pageBox);
        applyPageBox(pageBox, fileFormat);
        // decode sets isCached to false on its result, so this copies false.
        isCached = decoded.isCached;
    }

    public BitmapImage(byte[] data)
    {
        this(new ByteSink(data, true), null, null);
    }

    /**
     * Wraps the bitmap at 96 DPI with format code 7, the code save treats as BMP; the page box
     * equals the bitmap size, so no padding occurs.
     */
    public BitmapImage(Bitmap bmp)
    {
        setBitmap(bmp, 7, PageBox.ofSizeDpi(
                bmp.getWidth(), bmp.getHeight(), 96.0, 96.0));
    }

    public BitmapImage(Bitmap bmp, float xDpi, float yDpi)
    {
        setBitmap(bmp, 7, PageBox.ofSizeDpi(
                bmp.getWidth(), bmp.getHeight(), xDpi, yDpi));
    }

    public BitmapImage(int width, int height, float xDpi, float yDpi)
    {
        this(width, height, xDpi, yDpi, Bitmap.Config.ARGB_8888);
    }

    /**
     * The int config code is mapped to a Bitmap.Config by MathUtil.toBitmapConfig.
     */
    public BitmapImage(int width, int height, float xDpi, float yDpi,
            int bitmapConfig)
    {
        this(width, height, xDpi, yDpi, MathUtil.toBitmapConfig(bitmapConfig));
    }

    public BitmapImage(int width, int height, float xDpi, float yDpi,
            Bitmap.Config bitmapConfig)
    {
        setBitmap(Bitmap.createBitmap(width, height, bitmapConfig),
                7, PageBox.ofSizeDpi(width, height, xDpi, yDpi));
    }

    /**
     * Any failure while creating or filling the bitmap, errors included, is rethrown as a
     * DecodeException that carries only e.toString() as text.
     */
    public BitmapImage(int width, int height, int format, byte[] pixels)
    {
        try
        {
            Bitmap bmp = Bitmap.createBitmap(width, height, MathUtil.toBitmapConfig(format));
            BitmapOps.fillPixels(bmp, pixels, format);
            setBitmap(bmp, 7, PageBox.ofSizeDpi(
                    width, height, 96.0, 96.0));
        }
        catch (Throwable e)
        {
            throw new DecodeException(e.toString());
        }
    }

    public BitmapImage(InputSource input, Context context)
    {
        this(input, null, context);
    }

    /**
     * Unwraps a header if present and detects the format from the stream. If detection gives 0 and
     * the stream can be buffered, the stream is read fully into memory, detected again from the
     * bytes, and replaced by that in-memory sink.
     */
    public BitmapImage(InputSource input, PageBox validBox, Context context)
    {
        input = GraphicsUtils.unwrapIfHeaderPresent(input);
        int fileFormat = ByteUtil.detectStreamFormat(input);
        if (fileFormat == 0 && ByteUtil.isBufferable(input))
        {
            final ByteReader byteReader = new ByteReader(input);
            final byte[] bytes = ByteUtil.readBytes(byteReader, (int) input.getLength());
            fileFormat = ByteUtil.detectFormat(bytes);
            input = new ByteSink(bytes, true);
        }

        // An unsupported format throws here, so it never reaches decode.
        if (!ByteUtil.isSupportedFormat(fileFormat))
        {
            throw new IllegalArgumentException(
                    "Parameter is not valid. FileFormat=" + fileFormat);
        }

        final BitmapImage decoded = decode(input, fileFormat, validBox, context, true);
        setBitmap(decoded.bitmap, fileFormat, decoded.pageBox);
        applyPageBox(decoded.pageBox, fileFormat);
        isCached = decoded.isCached;
    }

    // -----------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------
    public boolean isCached;

    // -----------------------------------------------------------------
    // Implementation
    // -----------------------------------------------------------------

    public BitmapImage()
    {
    }

    /**
     * Returns 0 for RGB_565, ARGB_4444 and ARGB_8888; any other config, including null, throws
     * IllegalStateException.
     */
    public static int checkSupportedConfig(Bitmap.Config config)
    {
        if (config == Bitmap.Config.RGB_565
                || config == Bitmap.Config.ARGB_4444
                || config == Bitmap.Config.ARGB_8888)
            return 0;

        throw new IllegalStateException("Unknown bitmap type.");
    }

    /**
     * Draws the source rectangle into another image's bitmap, mirrored by a canvas matrix that
     * negates x and/or y. Destination coordinates are rounded to whole pixels.
     */
    public final void drawFlipped(Bounds src, BitmapImage dest,
            Bounds destRect, boolean flipX, boolean flipY)
    {
        final Canvas canvas = new Canvas(dest.bitmap);
        // Set flip matrix
        {
            final int xScale = flipX ? -1 : 1;
            final int yScale = flipY ? -1 : 1;
            final Matrix flipMatrix = new Matrix();
            flipMatrix.setValues(new float[]
            {
                    xScale, 0, 0,
                    0, yScale, 0,
                    0, 0, 1
            });
            canvas.setMatrix(flipMatrix);
        }

        // Set drawing location
        float left = destRect.x;
        float top = destRect.y;
        // With the matrix negating x, drawing at -(x+width)..-x lands on x+width..x. For example,
        // x=10 and width=20 draws at -30..-10, which maps to 30..10, so the image fills 10..30
        // reversed.
        if (flipX)
            left = -1 * (left + destRect.width); // Flip right to left
        if (flipY)
            top = -1 * (top + destRect.height); // Flip bottom to top
        canvas.drawBitmap(this.bitmap,
                new Rect(Math.round(src.x), Math.round(src.y),
                        Math.round(src.getRight()), Math.round(src.getBottom())),
                new RectF(Math.round(left), Math.round(top),
                        Math.round(left + destRect.width),
                        Math.round(top + destRect.height)),
                CanvasRenderer.defaultPaint);
    }

    /**
     * Throws IllegalStateException when the current bitmap's config is not one
     * checkSupportedConfig accepts.
     */
    public final int validateConfig()
    {
        return checkSupportedConfig(bitmap.getConfig());
    }

    /**
     * BMP options carry no DPI. After writing, bitmap is replaced by what the writer put in
     * options.result.
     */
    public final void saveAsBmp(InputSource output)
    {
        final ImageSaver.WriteOptions bmp = new ImageSaver.WriteOptions();
        getBoundsRect();
        final ImageSaver saver = new ImageSaver();
        saver.reset();
        saver.writer().write(bitmap, output, 7, bmp);
        bitmap = bmp.result;
    }

    /**
     * The PNG write carries this image's DPI. bitmap is then replaced by the writer's
     * options.result.
     */
    public final void saveAsPng(InputSource output)
    {
        final ImageSaver.WriteOptions png = new ImageSaver.WriteOptions();
        png.xDpi = getXDpi();
        png.yDpi = getYDpi();
        getBoundsRect();
        final ImageSaver saver = new ImageSaver();
        saver.reset();
        saver.writer().write(bitmap, output, 6, png);
        bitmap = png.result;
    }

    /**
     * quality is passed through to Bitmap.compress, whose range is 0 to 100.
     */
    public final void saveAsJpeg(InputSource output, int quality)
    {
        final ImageSaver.WriteOptions jpeg = new ImageSaver.WriteOptions();
        jpeg.quality = quality;
        jpeg.xDpi = getXDpi();
        jpeg.yDpi = getYDpi();
        getBoundsRect();
        final ImageSaver saver = new ImageSaver();
        saver.reset();
        saver.writer().write(bitmap, output, 5, jpeg);
        bitmap = jpeg.result;
    }

    /**
     * Writes with format code 8, which save uses for TIFF. The base ImageWriter.writeTiff throws,
     * so success depends on the writer returned by ImageSaver, or a later writer in its chain,
     * handling it. Unlike the other save methods, bitmap is not replaced afterwards.
     */
    public final void saveWithOptions(InputSource output, int compression,
            int subFileType, byte options)
    {
        final ImageSaver.WriteOptions tiff = new ImageSaver.WriteOptions();
        tiff.compression = compression;
        tiff.subFileType = subFileType;
        tiff.xDpi = getXDpi();
        tiff.yDpi = getYDpi();
        tiff.flags = options;
        final ImageSaver saver = new ImageSaver();
        saver.reset();
        saver.writer().write(bitmap, output, 8, tiff);
    }

    /**
     * A pending page box is first reset to the bitmap size at 96 DPI, so the DPI written by the
     * PNG and JPEG paths comes from that box. Unknown format codes throw IllegalStateException.
     */
    public final void save(InputSource output, int fileFormat)
    {
        if (boxPending)
        {
            pageBox = PageBox.ofSizeDpi(bitmap.getWidth(), 
                        bitmap.getHeight(), 96.0, 96.0);
            boxPending = false;
        }

        switch (fileFormat)
        {
            case 5: // JPEG
            {
                // JPEG saved through save always uses quality 80.
                saveAsJpeg(output, 80);
                break;
            }

            case 6: // PNG
            {
                saveAsPng(output);
                break;
            }

            case 7: // BMP
            {
                saveAsBmp(output);
                break;
            }

            case 8: // TIFF
            {
                Bitmap.Config config = bitmap.getConfig();
                // Every config takes the default branch with the same options; switching on a null
                // config throws NullPointerException.
                switch (config)
                {
                    default:
                    {
                        saveWithOptions(output, 6, 0, (byte) 0x80);
                        break;
                    }
                }
                break;
            }

            case 9: // GIF
            {
                final ImageSaver saver = new ImageSaver();
                saver.reset();
                // GIF passes null options, so the writer creates default options.
                saver.writer().write(bitmap, output, 9, null);
                break;
            }

            default:
            {
                throw new IllegalStateException("Cannot save in this image format.");
            }
        }
    }

    public final BitmapSurface getBounds()
    {
        return new BitmapSurface(bitmap);
    }

    public final Region2 getPixels()
    {
        return new Region2(bitmap);
    }

    /**
     * Bounds always start at the origin and match the bitmap's pixel size.
     */
    public final ThousandthsRect getBoundsRect()
    {
        return new ThousandthsRect(0, 0,
                bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * A saturation-0 color matrix removes color while keeping alpha. The result is always a new
     * ARGB_8888 bitmap, whatever the source config.
     */
    public final void toGrayscale()
    {
        final Bitmap source = bitmap;
        final Bitmap grayscale = Bitmap.createBitmap(
                source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888); // Create a mutable bitmap
        final Canvas canvas = new Canvas(grayscale);
        final ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        final Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(source, 0, 0, paint);
        bitmap = grayscale;
    }

    /**
     * With consumeBitmap the current bitmap is wrapped without a config check; otherwise the
     * config is validated, and may throw, before the pixels are copied.
     */
    public final PixelData toPixelData(boolean consumeBitmap)
    {
        if (consumeBitmap)
            return BitmapOps.wrapPixels(bitmap);

        checkSupportedConfig(bitmap.getConfig());
        return BitmapOps.copyPixels(bitmap, false);
    }

    /**
     * A bitmap that is not ARGB_8888 is first copied into a temporary ARGB_8888 image. The finally
     * block disposes only that temporary, never this image.
     */
    public final PixelData toArgbBuffer()
    {
        BitmapImage image = this;
        try
        {
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888)
            {
                Bitmap source = bitmap;
                ThousandthsRect rect = getBoundsRect();
                Bitmap bmp = Bitmap.createBitmap(source.getWidth(),
                        source.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapOps.copyRegion(source, rect, bmp, rect);
                image = new BitmapImage(bmp);
            }

            return image.toPixelData(false);
        }
        finally
        {
            if (image != this && image != null)
                image.dispose();
        }
    }

    /**
     * A crop at the origin with the full size returns a mutable ARGB_8888 copy made through the
     * Bitmap constructor, so it gets 96 DPI and format 7. Any other crop is clipped to the image
     * bounds and keeps this image's DPI and format.
     */
    public final BitmapImage crop(ThousandthsRect cropRect)
    {
        ThousandthsRect boundsRect = getBoundsRect();
        if (cropRect.isAtOrigin()
                && MathUtils.isEqual(bitmap.getWidth(), cropRect.width)
                && MathUtils.isEqual(bitmap.getHeight(), cropRect.height))
        {
            return new BitmapImage(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }

        // If the intersection is empty, Bitmap.createBitmap rejects the zero size and throws.
        ThousandthsRect rect = ThousandthsRect.intersect(cropRect, boundsRect);
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.x, rect.y,
                rect.width, rect.height);
        BitmapImage result = new BitmapImage(cropped, getXDpi(), getYDpi());
        result.format = format;
        return result;
    }

    /**
     * Crops to the intersection of rect and the image, then resizes to the packed size in options.
     * For example, options = (300L << 32) | 200 asks for 200 wide by 300 high. The result uses the
     * given DPI.
     */
    public final BitmapImage cropAndResize(ThousandthsRect rect, 
            long options, float xDpi, float yDpi)
    {
        ThousandthsRect cropRect = ThousandthsRect.intersect(getBoundsRect(), rect);
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.x, cropRect.y, 
                cropRect.width, cropRect.height);
        // Low 32 bits hold the desired width, high 32 bits the desired height
        int desiredWidth = (int)options;
        int desiredHeight = (int)(options >>> 32);
        desiredWidth = Math.abs(desiredWidth);
        desiredHeight = Math.abs(desiredHeight);

        Bitmap resized = cropped;
        // The do/while(false) only gives a block that break can leave once a result is chosen.
        do
        {
            // A zero in either dimension means no resize, and the plain crop is returned.
            if (desiredWidth == 0 || desiredHeight == 0)
                break;

            int oldWidth = cropped.getWidth();
            int oldHeight = cropped.getHeight();
            if (oldWidth == desiredWidth && oldHeight == desiredHeight)
                break;

            float widthRatio = (float) desiredWidth / oldWidth;
            float heightRatio = (float) desiredHeight / oldHeight;
            // Unless both dimensions grow, resizeBitmap is tried first; for example, 400x600 to
            // 200x300 gives ratios 0.5 and 0.5. If it throws, the exception is dropped and
            // scaleBitmap is used instead.
            if (!(widthRatio > 1 && heightRatio > 1))
            {
                try
                {
                    resized = MathUtil.resizeBitmap(cropped, desiredWidth, desiredHeight);
                    break;
                }

                catch (Exception e)
                {
                }
            }

            // Reached when both ratios exceed 1, or when resizeBitmap failed.
            resized = MathUtil.scaleBitmap(cropped, desiredWidth, desiredHeight);
        }
        while (false);
        return new BitmapImage(resized, xDpi, yDpi);
    }

    /**
     * Bitmap.setPixel throws for coordinates outside the bitmap and for an immutable bitmap.
     */
    public final void setPixel(int x, int y, Color2 color)
    {
        bitmap.setPixel(x, y, color.argb);
    }

    /**
     * If the bitmap is narrower or shorter than the page box, it is drawn onto a transparent
     * ARGB_8888 bitmap of the page-box size. The offsets are (box - bitmap) / 2 in each dimension.
     */
    public final void setBitmap(Bitmap bmp, int fileType, PageBox pageBox)
    {
        if (bmp.getWidth() < pageBox.width || bmp.getHeight() < pageBox.height)
        {
            final int destWidth = pageBox.width;
            final int destHeight = pageBox.height;
            final int srcWidth = bmp.getWidth();
            final int srcHeight = bmp.getHeight();

            // Position the original image at center. 
            final int destX = (destWidth - srcWidth) / 2;
            final int destY = (destHeight - srcHeight) / 2;
            int offsetX = destX;
            int offsetY = destY;
            // Only a positive horizontal offset is reduced by one. For example, box 101x50 with
            // bitmap 50x50 gives destX 25, offsetX 24 and offsetY 0. A dimension larger than the
            // box gives a negative offset, so its edges are clipped.
            if (offsetX > 0)
                offsetX = offsetX - 1;

            // create a blank bitmap with the page box size
            final Bitmap originalSize = Bitmap.createBitmap(
                    destWidth, destHeight, Bitmap.Config.ARGB_8888);

            // create a canvas where we can draw it on
            final Canvas canvas = new Canvas(originalSize);
            final Paint paint = new Paint();
            // Anti-aliasing and filtering are off, so the pixels are copied one to one at the
            // integer offset.
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawBitmap(bmp, offsetX, offsetY, paint);
            bmp = originalSize;
        }

        this.bitmap = bmp;
        format = fileType;
        this.pageBox = pageBox;
    }

    public final void applyFilter(ColorSettings filter)
    {
        bitmap = MathUtil.applyColorSettings(bitmap, filter);
    }

    /**
     * Thresholds every pixel to opaque black when the predicate holds for its red, green and blue
     * values, and to white otherwise; alpha is not passed to the predicate.
     */
    public final void mapPixelsByPredicate(ColorPredicate predicate)
    {
        final Color2 BLACK, WHITE;
        BLACK = new Color2(0xFF000000);
        WHITE = Color2.WHITE;
        // The result bitmap is sized by getWidth and getHeight, while the loops below walk the
        // current bitmap's own dimensions.
        final ImageBase image2 = new BitmapImage(getWidth(),
                getHeight(), getXDpi(), getYDpi(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++)
        {
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                int rgb;
                Color2 color2 = new Color2(bitmap.getPixel(x, y));
                if (predicate.test(
                        color2.red(),
                        color2.green(),
                        color2.blue()))
                    rgb = BLACK.argb;
                else
                    rgb = WHITE.argb;

                image2.bitmap.setPixel(x, y, rgb);
            }
        }
        // Takes over the temporary image's bitmap and clears its reference, so image2 no longer
        // holds it.
        bitmap = image2.bitmap;
        image2.bitmap = null;
    }

    /**
     * Decodes an image of the given format; on failure a fallback bitmap is
     * used. The input position is restored afterwards.
     */
    public static BitmapImage decode(InputSource input, int fileFormat, 
            PageBox validBox, Context context, boolean strict)
    {
        // Format 0 is rejected before the try block, so this exception reaches the caller instead
        // of turning into the fallback bitmap.
        if (fileFormat == 0)
        {
            throw new IllegalArgumentException(
                    "The image format is not supported. FileFormat="
                    + GraphicsUtils.fileFormatName(fileFormat));
        }

        final DecoderBuilder builder = new DecoderBuilder();
        final DecoderBuilder.DecodeOptions options = new DecoderBuilder.DecodeOptions();
        options.format = fileFormat;

        Bitmap result;
        final long startPos = input.getPosition();
        PageBox pageBox;
        try
        {
            final long validBoxInt = 0;
            // Decoding always starts from position 0 of the input, whatever position the caller
            // had left it at.
            input.setPosition(0);
            // For scalable formats, scaledSize packs the valid box size, or 0 without a box.
            // fitToBounds follows strict, and maxWidth is fixed at 2048. The page box DPI is read
            // afterwards from options.outWidth and options.outHeight.
            if (ByteUtil.isScalableFormat(fileFormat))
            {
                final long scale;
                if (validBox != null)
                    scale = MathUtil.packSize(validBox.width, validBox.height);
                else
                    scale = validBoxInt;

                options.format = fileFormat;
                options.fitToBounds = strict;
                DecoderBuilder.DecodeOptions.checkValue("scaledSize", scale);
                options.scaledSize = scale;
                DecoderBuilder.DecodeOptions.checkValue("maxWidth", 2048L);
                options.maxWidth = 2048;
                options.context = context;
                builder.steps.add(new ScaleStep());
                result = builder.build().decode(input, options);
                pageBox = PageBox.ofSizeDpi(result.getWidth(), result.getHeight(),
                        options.outWidth, options.outHeight);
            }
            else if (fileFormat == 8) // TIFF
            {
                // The TIFF branch and the general branch do the same work: they read the page box
                // from the input and then decode it with a DecodeStep.
                pageBox = ByteUtil.readPageBox(input, fileFormat);
                builder.steps.add(new DecodeStep());
                final Decoder decoder = builder.build();
                try
                {
                    result = decoder.decode(input, options);
                }
                catch (Exception e)
                {
                    throw new DecodeException(e);
                }
            }
            else
            {
                pageBox = ByteUtil.readPageBox(input, fileFormat);
                builder.steps.add(new DecodeStep());
                final Decoder decoder = builder.build();
                try
                {
                    result = decoder.decode(input, options);
                }
                catch (Exception e)
                {
                    throw new DecodeException(e);
                }
            }
        }

        catch (Throwable e)
        {
            result = BitmapOps.fallbackBitmap;
            pageBox = PageBox.ofSize(
                    result.getWidth(), result.getHeight(), 96.0);
        }
        finally
        {
            input.setPosition(startPos);
        }
        // The result is filled directly, not through setBitmap, so it is never padded and its
        // format is not set; callers pass it to setBitmap.
        final BitmapImage image = new BitmapImage();
        image.pageBox = pageBox;
        image.bitmap = result;
        image.isCached = false;
        return image;
    }

    /**
     * The boolean argument is ignored; this behaves like the two-argument stream constructor.
     */
    public BitmapImage(InputSource input, Context context, boolean unused)
    {
        this(input, null, context);
    }

    /**
     * Draws the source rectangle of this image into the target rectangle of another image,
     * scaled to fit and mirrored on the axes asked for.
     */
    public void drawTo(Bounds source, BitmapImage target, Bounds destination, boolean flipX, boolean flipY)
    {
        Canvas canvas = new Canvas(target.bitmap);
        canvas.save();
        // The canvas is mirrored around the destination's center, so the flipped image stays
        // inside the destination. For example, x=10 and width=20 gives cx=20, and 10 maps to 30.
        float cx = destination.x + destination.width / 2f;
        float cy = destination.y + destination.height / 2f;
        canvas.scale(flipX ? -1f : 1f, flipY ? -1f : 1f, cx, cy);
        android.graphics.Rect src = new android.graphics.Rect(Math.round(source.x), Math.round(source.y),
                Math.round(source.x + source.width), Math.round(source.y + source.height));
        android.graphics.RectF dst = new android.graphics.RectF(destination.x, destination.y,
                destination.x + destination.width, destination.y + destination.height);
        // Unlike drawFlipped, this uses bitmap filtering and keeps fractional destination edges.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(this.bitmap, src, dst, paint);
        // restore undoes the scale, so later drawing on this canvas is not mirrored.
        canvas.restore();
    }
}
