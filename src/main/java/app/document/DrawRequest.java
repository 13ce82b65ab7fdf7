package app.document;

import app.render.Builder;
import app.render.InputSource;
import app.render.Visitable;

/**
 * A drawn SVG picture (SvgConverter.buildImage): what was drawn (source), its size packed as width
 * float bits in the low 32 bits and height in the high 32, whether the root is visible (valid),
 * the drawing group (canvas) and the fonts the text was set with. save writes it as an image.
 */
public final class DrawRequest {
    public final Visitable source;
    public final long packedSize;
    public final boolean valid;
    public final Builder canvas;
    public final FontFactory fonts;

    public DrawRequest(Visitable source, long packedSize, boolean valid, Builder canvas, FontFactory fonts) {
        this.source = source;
        this.packedSize = packedSize;
        this.valid = valid;
        this.canvas = canvas;
        this.fonts = fonts;
    }

    /**
     * Writes the drawing to the stream in an image format of ByteUtil.detectFormat's codes: 2 EMF,
     * 5 JPEG, 6 PNG, 7 BMP, 8 TIFF, 9 GIF.
     */
    public void save(InputSource stream, int format) {
        int imageFormat;
        switch (format) {
            case 2: imageFormat = 103; break;
            case 5: imageFormat = 104; break;
            case 6: imageFormat = 101; break;
            case 7: imageFormat = 102; break;
            case 8: imageFormat = 100; break;
            case 9: imageFormat = 105; break;
            default: throw new IllegalArgumentException("Cannot save a drawing in image format " + format + ".");
        }
        ImageExporter.save(canvas, packedSize, stream, new ImageSettings(imageFormat), null, null);
    }
}
