package app.render;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Puts a decoder together from steps run in order: each step gets the bitmap the one before it
 * made (null for the first) and returns the bitmap it makes.
 */
public final class DecoderBuilder {
    public final ArrayList<Step> steps = new ArrayList<>();

    public Decoder build() {
        if (steps.isEmpty()) {
            throw new IllegalStateException("A decoder needs at least one step");
        }
        return new Decoder(new ArrayList<>(steps));
    }

    /** One stage of decoding. */
    public abstract static class Step {
        public abstract Bitmap apply(Bitmap previous, InputSource input, DecodeOptions options) throws Exception;
    }

    /** What a decode is asked for, and what the decoder found (outWidth and outHeight, the DPI). */
    public static final class DecodeOptions {
        public int format;
        /** Scalable images are fitted inside scaledSize rather than stretched to it. */
        public boolean fitToBounds;
        /** The packed width and height to render scalable images at; 0 for their own size. */
        public long scaledSize;
        public int maxWidth;
        /** Where fonts and resources for scalable images come from. */
        public Object context;
        /** The horizontal and vertical resolution the decoded image has, in DPI. */
        public double outWidth = 96.0;
        public double outHeight = 96.0;

        /** Sizes and limits cannot be negative. */
        public static void checkValue(String name, long value) {
            if (value < 0) {
                throw new IllegalArgumentException(name + " cannot be negative: " + value);
            }
        }
    }
}
