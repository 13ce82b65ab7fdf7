/*
 * Wraps a BitmapImage and rewrites it in place. blurImage pads the image, blurs it in two passes
 * and can crop it back. sharpenRows redraws the image as horizontal bands, each filtered by
 * drawTile with a colour matrix built from its shade. toBytes, sharpenRows and blurImage begin
 * with checkNotDisposed, which throws after dispose and applies any pending pen created through
 * getPen. The dirty flag records whether this object owns the current image: the byte-array
 * constructor and every operation that swaps in a new image set it, and dispose releases the image
 * only when it is set.
 */
package app.render;


public final class ImageProcessor implements DisposableResource {
    // When false, dispose() leaves the image to whoever passed it in.
    public boolean dirty;
    public BitmapImage image;
    public ColorSettings pen;

    /**
     * An image decoded here is created by this object, so dirty is set and dispose will release
     * it.
     */
    public ImageProcessor(byte[] imageBytes) {
        BitmapImage tmpImage = new BitmapImage(imageBytes);
        this.image = tmpImage;
        this.dirty = true;
    }

    public ImageProcessor(BitmapImage image) {
        this.image = image;
    }

    /**
     * Created lazily. The next checkNotDisposed applies these settings to the image and drops
     * them, so later edits to a previously returned object have no effect; call getPen again
     * instead.
     */
    public final ColorSettings getPen() {
        if (this.pen == null) {
            this.pen = new ColorSettings();
        }
        return this.pen;
    }

    public final void blur(int radius) {
        blurImage(radius, true, new Color2(1, 255, 255, 255));
    }

    public final byte[] toBytes() {
        checkNotDisposed();
        ByteSink tmpIS = new ByteSink(0);
        try {
            // The sink is freed in the finally block even when save throws.
            this.image.save(tmpIS, 6);
            return ImageCodec.toByteArray(tmpIS);
        } finally {
            tmpIS.free();
        }
    }

    /**
     * Besides rejecting use after dispose, it applies a pending pen once and clears it, so the pen
     * is never applied twice.
     */
    public final void checkNotDisposed() {
        if (this.image == null) {
            throw new IllegalStateException("Disposed object: ImageProcessor");
        } else if (this.pen != null) {
            this.image.applyFilter(this.pen);
            this.pen = null;
        }
    }

    // Redraws the image in horizontal bands whose alpha steps from offsetC towards colDomain.
    public final void sharpenRows(int colDomain, int offsetC) {
        checkNotDisposed();
        ThousandthsRect rect = new ThousandthsRect(0, 0, this.image.getWidth(), this.image.getHeight());
        BitmapImage tmpImage = new BitmapImage(this.image.getWidth(), this.image.getHeight(), 96.0f, 96.0f);
        int height = this.image.getHeight();
        int colRange = colDomain - offsetC;
        // The band count is the alpha span capped at the image height, so each band is at least
        // one row. Example: height 100, colDomain 10 and offsetC 0 give 10 bands of 10 rows with
        // shades 0 through 9; colDomain 0 and offsetC 10 give shades 10 down to 1.
        int amountDirtyColumns = Math.min(Math.abs(colRange), height);
        float segmentLimitRatio = colRange / ((float) amountDirtyColumns);
        double columnsPerSegment = ((double) height) / amountDirtyColumns;
        int segmentHeight = (int) NumberUtils.ceil(columnsPerSegment);
        int currentY = 0;
        try {
            for (int i = 0; i < amountDirtyColumns; i++) {
                ThousandthsRect rect2 = new ThousandthsRect(0, currentY, this.image.getWidth(), segmentHeight);
                currentY += segmentHeight;
                drawTile(rect2, rect, offsetC + ((int) (((float) i) * segmentLimitRatio)), tmpImage);
            }
            // Draws any rows left below the last band, using the shade for index
            // amountDirtyColumns, one step past the last band's shade.
            if (currentY < this.image.getHeight()) {
                drawTile(new ThousandthsRect(0, currentY, this.image.getWidth(), this.image.getHeight() - currentY), rect, offsetC + ((int) (segmentLimitRatio * ((float) amountDirtyColumns))), tmpImage);
            }
        } finally {
            // The source is closed whether or not drawing succeeds; this.image is swapped for the
            // result only after the loop finishes.
            this.image.close();
        }
        this.image = tmpImage;
        this.dirty = true;
    }

    // Pads the image by radius on each side, then blurs it in two passes: along rows, then along columns.
    public final void blurImage(int radius, boolean cropResult, Color2 originColor) {
        BitmapImage tmpImage;
        // A radius of 1 or less leaves the image and dirty untouched and skips the disposed check.
        if (radius > 1) {
            checkNotDisposed();
            int width = this.image.getWidth();
            int height = this.image.getHeight();
            ThousandthsRect origRect = new ThousandthsRect(0, 0, this.image.getWidth(), this.image.getHeight());
            ThousandthsRect rect = new ThousandthsRect(radius, radius, origRect.width, origRect.height);
            // Example: a 10x10 image with radius 3 becomes 16x16, with the original copied in at
            // (3, 3) over a border filled with originColor; width and height above keep 10x10 for
            // the final crop.
            BitmapImage tmpImage2 = new BitmapImage(this.image.getWidth() + (radius * 2), this.image.getHeight() + (radius * 2), 96.0f, 96.0f);
            RenderContext g = new RenderContext(tmpImage2);
            try {
                g.fill(originColor, tmpImage2.getWidth(), tmpImage2.getHeight());
            } finally {
                g.finish();
            }
            try {
                BitmapOps.copyRect(this.image.bitmap, origRect, tmpImage2.bitmap, rect);
            } finally {
                // The original is closed once copied, and the padded image becomes this.image for
                // both passes.
                this.image.close();
            }
            this.image = tmpImage2;
            BlurKernel kernel = new BlurKernel(radius);
            int origWidth = this.image.getWidth();
            int origHeight = this.image.getHeight();
            int pixelCount = origWidth * origHeight;
            // Channels are unpacked into row-major arrays, with pixel (x, y) at index y * width +
            // x.
            int[] alphas = new int[pixelCount];
            int[] reds = new int[pixelCount];
            int[] greens = new int[pixelCount];
            int[] blues = new int[pixelCount];
            int i = 0;
            for (int y = 0; y < this.image.getHeight(); y++) {
                for (int x = 0; x < this.image.getWidth(); x++) {
                    Color2 c = new Color2(this.image.bitmap.getPixel(x, y));
                    alphas[i] = c.alpha();
                    reds[i] = c.red();
                    greens[i] = c.green();
                    blues[i] = c.blue();
                    i++;
                }
            }
            int[] blurredAlphas = new int[pixelCount];
            int[] blurredReds = new int[pixelCount];
            int[] blurredGreens = new int[pixelCount];
            int[] blurredBlues = new int[pixelCount];
            int offset = 0;
            int rowIndex = 0;
            for (int y2 = 0; y2 < this.image.getHeight(); y2++) {
                for (int x2 = 0; x2 < this.image.getWidth(); x2++) {
                    // Taps start radius pixels left of the current pixel. kernel.table is indexed
                    // by tap and channel value; its entries are summed and then divided by the
                    // summed weights of the taps used.
                    int index = offset - kernel.radius;
                    int a = 0;
                    int r = 0;
                    int g2 = 0;
                    int b = 0;
                    int totalWeight = 0;
                    for (int col = 0; col < kernel.weights.length; col++) {
                        // Taps outside the current row are skipped and their weights left out of
                        // totalWeight, so edge pixels are averaged over fewer taps instead of
                        // wrapping into the neighbouring row.
                        if (index >= rowIndex && index < rowIndex + this.image.getWidth()) {
                            a += kernel.table[col][alphas[index]];
                            r += kernel.table[col][reds[index]];
                            g2 += kernel.table[col][greens[index]];
                            b += kernel.table[col][blues[index]];
                            totalWeight += kernel.weights[col];
                        }
                        index++;
                    }
                    blurredAlphas[offset] = a / totalWeight;
                    blurredReds[offset] = r / totalWeight;
                    blurredGreens[offset] = g2 / totalWeight;
                    blurredBlues[offset] = b / totalWeight;
                    offset++;
                }
                rowIndex += this.image.getWidth();
            }
            PixelBuffer blurRectF = this.image.getBounds();
            int offset2 = 0;
            for (int y3 = 0; y3 < this.image.getHeight(); y3++) {
                int height2 = y3 - kernel.radius;
                // rowIndex2 starts radius rows above the current row and can be negative; index2
                // is read only after the y4 bounds check, so out-of-range rows are skipped the
                // same way as in the row pass.
                int rowIndex2 = this.image.getWidth() * height2;
                for (int x3 = 0; x3 < this.image.getWidth(); x3++) {
                    int a2 = 0;
                    int r2 = 0;
                    int g3 = 0;
                    int b2 = 0;
                    int totalWeight2 = 0;
                    int index2 = rowIndex2 + x3;
                    int y4 = height2;
                    for (int col2 = 0; col2 < kernel.weights.length; col2++) {
                        if (y4 >= 0 && y4 < this.image.getHeight()) {
                            a2 += kernel.table[col2][blurredAlphas[index2]];
                            r2 += kernel.table[col2][blurredReds[index2]];
                            g3 += kernel.table[col2][blurredGreens[index2]];
                            b2 += kernel.table[col2][blurredBlues[index2]];
                            totalWeight2 += kernel.weights[col2];
                        }
                        index2 += this.image.getWidth();
                        y4++;
                    }
                    // Results are written into the bounds buffer by linear pixel index and
                    // committed only after the whole column pass.
                    blurRectF.setPixel(offset2, (byte) (a2 / totalWeight2), (byte) (r2 / totalWeight2), (byte) (g3 / totalWeight2), (byte) (b2 / totalWeight2));
                    offset2++;
                }
            }
            blurRectF.commit();
            if (cropResult) {
                // Crops the padded result back to the original size at (radius, radius) and closes
                // the padded image; without cropResult the padded size is kept.
                ThousandthsRect cropRect = new ThousandthsRect(radius, radius, width, height);
                tmpImage = this.image.crop(cropRect);
                this.image.close();
                this.image = tmpImage;
            }
            this.dirty = true;
        }
    }

    /**
     * Copies the whole source into a full-size scratch image, applies a colour matrix built from
     * shade to all of it, then copies only rect into out; the scratch image is released even on
     * failure.
     */
    public final void drawTile(ThousandthsRect rect, ThousandthsRect origRect, int shade, BitmapImage out) {
        ImageBase seg = new BitmapImage(this.image.getWidth(), this.image.getHeight(), 96.0f, 96.0f);
        try {
            BitmapOps.copyRect(this.image.bitmap, origRect, seg.bitmap, origRect);
            ColorSettings cm = new ColorSettings();
            cm.setValues(GraphicsUtils.createAlphaMatrix(shade));
            seg.bitmap = MathUtil.applyColorMatrix(seg.bitmap, cm);
            BitmapOps.copyRect(seg.bitmap, rect, out.bitmap, rect);
        } finally {
            seg.release();
        }
    }

    @Override
    public final void dispose() {
        // Releases only an image this object owns, and clears the field so that later
        // checkNotDisposed calls throw and repeated dispose calls do nothing.
        if (this.image != null && this.dirty) {
            this.image.release();
            this.image = null;
        }
    }
}
