package app.document;

import app.render.Color2;
import app.render.Context;
import app.render.RenderOptions;

/**
 * How a page is rendered to an image and written (ImageExporter): the image format (100 TIFF,
 * 101 PNG, 102 BMP, 103 EMF, 104 JPEG, 105 GIF), the horizontal and vertical resolution in dpi
 * (width, height), the scale, the turn (rotation 0..2) and the alignment fractions of the rotated
 * raster, grey output (pageMode 10), the paint flags (blackWhite, smooth), a background fill
 * (hasClip, clipColor), the JPEG quality and the single-page TIFF's compression code, orientation
 * (flip 0/1) and flags (compression). HTML export keeps one for its page images (mode, enabled,
 * resolution, inverted, scale). Image saving needs the fixed page layout, so these are fixed-page
 * options; their save format is the image format.
 */
public class ImageSettings extends ExportableObject {
    public int format;
    public float scale = 1.0f;
    /** Horizontal resolution in dpi. */
    public float width = 96.0f;
    /** Vertical resolution in dpi. */
    public float height = 96.0f;
    public int resolution = 96;
    public int rotation;
    public float fractionX;
    public float fractionY;
    public int pageMode;
    public boolean blackWhite;
    public boolean smooth;
    public boolean hasClip;
    public Color2 clipColor = Color2.WHITE;
    public int jpegQuality = 80;
    /** TIFF compression code (quality()); 3 and 4 are the bilevel fax codings, 6 writes the samples as they are. */
    public int tiffCompression = 6;
    public int flip;
    /** Flags of the single-page TIFF. */
    public byte compression;
    /** The bitmap's pixel format code (MathUtil.toBitmapConfig). */
    public int pixelFormat = 2498570;
    public TextRendering textStyle = new TextRendering();
    public int mode;
    public boolean enabled;
    public boolean inverted;

    public ImageSettings(int format) {
        this.format = format;
    }

    /** PNG. */
    public ImageSettings() {
        this(101);
    }

    @Override
    public int getSaveFormat() {
        return format;
    }

    public int quality() {
        return tiffCompression;
    }

    public int getColorSpace() {
        return pixelFormat;
    }

    /** How text is drawn into the image: the canvas renderer's mode (0..2, 1 draws straight to the canvas). */
    public static final class TextRendering {
        public int mode = 1;

        /**
         * The canvas renderer's options over the fonts' Android context; with fromContext the
         * context's own mode wins over this one.
         */
        public RenderOptions resolve(Context fonts, boolean fromContext) {
            RenderOptions options = new RenderOptions(fonts != null ? fonts.canvas : null);
            options.mode = fromContext && fonts != null && fonts.config != null ? fonts.config.mode : mode;
            return options;
        }
    }

    /**
     * The options a vector (SVG, format 44) page of this save is written with. Text is written as text
     * elements with no fonts embedded (SVG mode 1, text mode 0: the project's own choice).
     */
    public app.render.RenderSpec createRenderSpec(Context fonts, BlockSource warnings) {
        app.render.RenderSpec spec = new app.render.RenderSpec(fonts, warnings);
        spec.mode = 1;
        spec.textMode = 0;
        return spec;
    }
}
