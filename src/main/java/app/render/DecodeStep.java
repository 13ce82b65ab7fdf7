package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes raster image data (PNG, JPEG, BMP, GIF and the other formats the platform reads) from
 * the input's current position. The resolution stays at the options' value; the caller reads it
 * from the file header.
 */
public final class DecodeStep extends DecoderBuilder.Step {
    @Override
    public Bitmap apply(Bitmap previous, InputSource input, DecoderBuilder.DecodeOptions options) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(new StreamSource3(input), null, opts);
    }
}
