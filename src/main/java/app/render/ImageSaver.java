package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Saves bitmaps through a chain of image writers: the platform writer for BMP, PNG and JPEG,
 * then a TIFF writer that takes over the formats the platform writer refuses. A format no
 * writer handles ends in an exception.
 */
public final class ImageSaver {
    public final HandlerChain<ImageWriter> chain = new HandlerChain<>();

    public ImageSaver() {
        reset();
    }

    /** Rebuilds the chain of writers. */
    public void reset() {
        chain.clear();
        chain.add(new PlatformWriter());
        chain.add(new TiffWriter());
    }

    /** The first writer of the chain. */
    public ImageWriter writer() {
        return chain.first;
    }

    /** What a write is asked for, and the bitmap it wrote (result). */
    public static final class WriteOptions {
        public int format;
        public Bitmap result;
        /** JPEG quality from 0 to 100. */
        public int quality = 75;
        public float xDpi = 96f;
        public float yDpi = 96f;
        /** TIFF compression: 6 writes the samples uncompressed. */
        public int compression = 6;
        public int subFileType;
        public byte flags;
    }

    /** BMP, PNG and JPEG through the platform; TIFF and GIF go on to the next writer. */
    static final class PlatformWriter extends ImageWriter {
    }

    /**
     * Baseline TIFF, little-endian, one strip of 8-bit RGBA samples. Only uncompressed samples
     * (compression 6) are written; other compressions, and GIF, are refused.
     */
    static final class TiffWriter extends ImageWriter {
        @Override
        public void writeTiff(Bitmap bitmap, InputSource output, WriteOptions options) {
            if (bitmap == null) {
                throw new IllegalArgumentException("bitmap");
            }
            if (options.compression != 6) {
                throw new UnsupportedOperationException("TIFF compression " + options.compression + " is not supported");
            }
            options.result = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int dataSize = width * height * 4;
            final int entries = 13;
            int ifdOffset = 8;
            int ifdSize = 2 + entries * 12 + 4;
            int bitsOffset = ifdOffset + ifdSize;
            int resOffset = bitsOffset + 8;
            int dataOffset = resOffset + 16;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(dataOffset + dataSize).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(ifdOffset);
            b.putShort((short) entries);
            entry(b, 254, 4, 1, options.subFileType);   // NewSubfileType
            entry(b, 256, 4, 1, width);                 // ImageWidth
            entry(b, 257, 4, 1, height);                // ImageLength
            entry(b, 258, 3, 4, bitsOffset);            // BitsPerSample 8,8,8,8
            entry(b, 259, 3, 1, 1);                     // Compression: none
            entry(b, 262, 3, 1, 2);                     // PhotometricInterpretation: RGB
            entry(b, 273, 4, 1, dataOffset);            // StripOffsets
            entry(b, 277, 3, 1, 4);                     // SamplesPerPixel
            entry(b, 278, 4, 1, height);                // RowsPerStrip
            entry(b, 279, 4, 1, dataSize);              // StripByteCounts
            entry(b, 282, 5, 1, resOffset);             // XResolution
            entry(b, 283, 5, 1, resOffset + 8);         // YResolution
            entry(b, 338, 3, 1, 2);                     // ExtraSamples: unassociated alpha
            b.putInt(0);
            b.putShort((short) 8).putShort((short) 8).putShort((short) 8).putShort((short) 8);
            b.putInt(Math.round(options.xDpi * 100)).putInt(100);
            b.putInt(Math.round(options.yDpi * 100)).putInt(100);
            int[] row = new int[width];
            for (int y = 0; y < height; ++y) {
                bitmap.getPixels(row, 0, width, 0, y, width, 1);
                for (int argb : row) {
                    b.put((byte) Color.red(argb)).put((byte) Color.green(argb)).put((byte) Color.blue(argb)).put((byte) Color.alpha(argb));
                }
            }
            output.write(b.array(), 0, b.capacity());
        }

        private static void entry(java.nio.ByteBuffer b, int tag, int type, int count, int value) {
            b.putShort((short) tag).putShort((short) type).putInt(count);
            if (type == 3 && count == 1) {
                b.putShort((short) value).putShort((short) 0);
            } else {
                b.putInt(value);
            }
        }
    }
}
