package app.render;

import android.graphics.Bitmap;

import java.util.List;

/** Runs the steps a DecoderBuilder put together over one input. */
public final class Decoder {
    private final List<DecoderBuilder.Step> steps;

    Decoder(List<DecoderBuilder.Step> steps) {
        this.steps = steps;
    }

    /** The bitmap of the last step; a step that gives no bitmap ends the decode in failure. */
    public Bitmap decode(InputSource input, DecoderBuilder.DecodeOptions options) throws Exception {
        Bitmap bitmap = null;
        for (DecoderBuilder.Step step : steps) {
            bitmap = step.apply(bitmap, input, options);
            if (bitmap == null) {
                throw new DecodeException("The image could not be decoded (format " + options.format + ")");
            }
        }
        return bitmap;
    }
}
