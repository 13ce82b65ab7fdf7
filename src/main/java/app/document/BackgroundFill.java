/*
 * Swaps one colour for another. The first slot of `settings` gives the colour to match and the
 * second slot gives the replacement. `transformColor` applies the swap to a single colour.
 * `prepare` either appends a colour map to the processor's pen, or, for flags 5, sets a shading
 * key and replaces the processor's image with a new bitmap filled with the replacement colour and
 * drawn over with the old image. Both paths get the match colour from `resolveColor`, so it is
 * adjusted the same way in each.
 */
package app.document;

import app.render.RenderContext;
import app.render.BitmapImage;
import app.render.BitmapOps;
import app.render.Color2;
import app.render.ColorMap;
import app.render.ImageProcessor;
import app.render.ColorKey;
import app.render.ThousandthsRect;

public final class BackgroundFill extends RenderedItem {
    /**
     * `first` resolves the colour to match, `second` the replacement colour, and `enabled` decides
     * whether the matched colour is rebuilt in resolveColor.
     */
    public DualSlotProperty settings;

    @Override
    public final int getEffectType() {
        return 2;
    }

    @Override
    public final Color2 transformColor(Color2 bgColor, FieldBuilder resolver) {
        // If the resolved match colour equals bgColor, the second slot's colour is returned; any
        // other colour passes through unchanged.
        return Color2.areEqual(bgColor, resolveColor(resolver)) ? this.settings.second.resolve(this.key, resolver) : bgColor;
    }

    @Override
    public final void prepare(ImageProcessor pic, int flags, FieldBuilder resolver) {
        Color2 color = resolveColor(resolver);
        Color2 backgroundColor = this.settings.second.resolve(this.key, resolver);
        // Every flags value except 5 becomes a single colour map. Only 5 rasterizes a shaded
        // image.
        if (flags != 5) {
            pic.getPen().appendColorMaps(new ColorMap[]{new ColorMap(color, backgroundColor)});
            return;
        }
        // The match colour becomes the pen's shading key, with 10 passed alongside it.
        pic.getPen().shading = new ColorKey(color, 10);
        // The null check comes after the colour key is set but before any bitmap is allocated.
        if (backgroundColor == null) {
            throw new NullPointerException("backgroundColor");
        }
        pic.checkNotDisposed();
        // The rectangle covers the whole current image from the origin and serves as both source
        // and destination, so the old pixels are copied without offset or scaling.
        ThousandthsRect paintRect = new ThousandthsRect(0, 0, pic.image.getWidth(), pic.image.getHeight());
        // The new bitmap has the old image's pixel size at 96 dpi on both axes.
        BitmapImage shadedImage = new BitmapImage(paintRect.width, paintRect.height, 96.0f, 96.0f);
        RenderContext canvas = new RenderContext(shadedImage);
        // The canvas is finished in the finally block even if the fill throws.
        try {
            canvas.fill(backgroundColor, paintRect.width, paintRect.height);
        } finally {
            canvas.finish();
        }
        // The old image is drawn on top of the freshly filled bitmap.
        BitmapOps.drawBitmap(pic.image.bitmap, paintRect, shadedImage.bitmap, paintRect);
        // The old image is closed only after its pixels are copied; the swap and the dirty flag
        // let later stages see the new image.
        pic.image.close();
        pic.image = shadedImage;
        pic.dirty = true;
    }

    public final Color2 resolveColor(FieldBuilder resolver) {
        Color2 color = this.settings.first.resolve(this.key, resolver);
        // With `enabled` false, the colour is rebuilt from 255 and itself, and that rebuilt value
        // is what both the comparison and the colour map use.
        if (!this.settings.enabled) {
            color = new Color2(255, color);
        }
        return color;
    }

    public BackgroundFill(DualSlotProperty settings, Marker4 key) {
        super(key);
        this.settings = settings;
    }
}
