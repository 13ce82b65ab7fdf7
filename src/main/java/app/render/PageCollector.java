package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a multi-page TIFF, one page at a time: begin writes the header and the first page, each
 * add appends a page and links it from the page before (the previous page's next-IFD offset is
 * patched in place, so the output must be seekable). Little-endian, one strip a page.
 * Mode 0 stores the samples uncompressed, mode 1 compresses them with PackBits. The colour depth
 * gives the samples: 1 bilevel (black below half brightness), 8 grey, 24 RGB, any other RGBA.
 */
public final class PageCollector {
    private InputSource output;
    private int resolution;
    private int mode;
    private int depth;
    /** Where the last written page's next-IFD offset sits; 0 before begin. */
    private long nextLink;
    /** Where the TIFF header starts in the output; offsets count from there. */
    private long firstPosition;

    public void begin(BitmapImage first, InputSource output, int resolution, int mode, byte colorDepth) {
        if (mode != 0 && mode != 1) {
            throw new IllegalArgumentException("mode");
        }
        this.output = output;
        this.resolution = resolution;
        this.mode = mode;
        this.depth = colorDepth & 0xFF;
        ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 'I').put((byte) 'I').putShort((short) 42);
        firstPosition = output.getPosition();
        output.write(header.array(), 0, 8);
        nextLink = firstPosition + 4;
        writePage(first.bitmap);
    }

    public void add(BitmapImage page) {
        if (output == null) {
            throw new IllegalStateException("begin was not called");
        }
        writePage(page.bitmap);
    }

    /** Appends the page's samples and its IFD, and links the IFD from the page before. */
    private void writePage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int samples = depth == 1 || depth == 8 ? 1 : depth == 24 ? 3 : 4;
        byte[] data = encode(bitmap, width, height, samples);

        long dataOffset = output.getPosition() - firstPosition;
        output.write(data, 0, data.length);
        if (((output.getPosition() - firstPosition) & 1) != 0) {
            output.write(new byte[1], 0, 1); // an IFD starts on a word boundary
        }
        long ifdOffset = output.getPosition() - firstPosition;
        int entries = samples == 4 ? 13 : 12;
        int ifdSize = 2 + entries * 12 + 4;
        long extra = ifdOffset + ifdSize; // bits per sample (RGB/RGBA), then the two resolutions
        long bitsOffset = extra;
        long resOffset = samples >= 3 ? extra + 8 : extra;
        ByteBuffer b = ByteBuffer.allocate(ifdSize + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) entries);
        entry(b, 254, 4, 1, 2);                                            // NewSubfileType: page
        entry(b, 256, 4, 1, width);                                        // ImageWidth
        entry(b, 257, 4, 1, height);                                       // ImageLength
        if (samples >= 3) {
            entry(b, 258, 3, samples, (int) bitsOffset);                   // BitsPerSample 8,8,8(,8)
        } else {
            entry(b, 258, 3, 1, depth == 1 ? 1 : 8);
        }
        entry(b, 259, 3, 1, mode == 1 ? 32773 : 1);                        // Compression
        entry(b, 262, 3, 1, samples >= 3 ? 2 : 1);                         // RGB, or BlackIsZero
        entry(b, 273, 4, 1, (int) dataOffset);                             // StripOffsets
        entry(b, 277, 3, 1, samples);                                      // SamplesPerPixel
        entry(b, 278, 4, 1, height);                                       // RowsPerStrip
        entry(b, 279, 4, 1, data.length);                                  // StripByteCounts
        entry(b, 282, 5, 1, (int) resOffset);                              // XResolution
        entry(b, 283, 5, 1, (int) resOffset + 8);                          // YResolution
        if (samples == 4) {
            entry(b, 338, 3, 1, 2);                                        // ExtraSamples: alpha
        }
        b.putInt(0); // next IFD: none until a page is added
        if (samples >= 3) {
            for (int i = 0; i < 4; i++) {
                b.putShort((short) (i < samples ? 8 : 0));
            }
        }
        b.putInt(resolution).putInt(1).putInt(resolution).putInt(1);
        output.write(b.array(), 0, b.position());
        long end = output.getPosition();

        // link the new IFD from the header or from the page before
        ByteBuffer link = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) ifdOffset);
        output.setPosition(nextLink);
        output.write(link.array(), 0, 4);
        output.setPosition(end);
        nextLink = firstPosition + ifdOffset + 2 + entries * 12L;
    }

    private byte[] encode(Bitmap bitmap, int width, int height, int samples) {
        int rowBytes = samples == 1 && depth == 1 ? (width + 7) / 8 : width * samples;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] pixels = new int[width];
        byte[] row = new byte[rowBytes];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < width; x++) {
                int argb = pixels[x];
                int r = Color.red(argb), g = Color.green(argb), bl = Color.blue(argb);
                if (samples == 1) {
                    int grey = (r * 299 + g * 587 + bl * 114) / 1000;
                    if (depth == 1) {
                        if (grey >= 128) {
                            row[x >> 3] |= (byte) (0x80 >> (x & 7));
                        }
                    } else {
                        row[x] = (byte) grey;
                    }
                } else {
                    int i = x * samples;
                    row[i] = (byte) r;
                    row[i + 1] = (byte) g;
                    row[i + 2] = (byte) bl;
                    if (samples == 4) {
                        row[i + 3] = (byte) Color.alpha(argb);
                    }
                }
            }
            if (mode == 1) {
                packBits(row, out);
            } else {
                out.write(row, 0, row.length);
            }
        }
        return out.toByteArray();
    }

    /** PackBits (TIFF compression 32773) of one row: literal runs and repeats of up to 128 bytes. */
    private static void packBits(byte[] row, ByteArrayOutputStream out) {
        int i = 0;
        while (i < row.length) {
            int run = 1;
            while (i + run < row.length && run < 128 && row[i + run] == row[i]) {
                run++;
            }
            if (run > 1) {
                out.write(1 - run);
                out.write(row[i]);
                i += run;
                continue;
            }
            int start = i;
            int count = 0;
            while (i < row.length && count < 128
                    && !(i + 1 < row.length && row[i + 1] == row[i])) {
                i++;
                count++;
            }
            out.write(count - 1);
            out.write(row, start, count);
        }
    }

    private static void entry(ByteBuffer b, int tag, int type, int count, int value) {
        b.putShort((short) tag).putShort((short) type).putInt(count);
        if (type == 3 && count == 1) {
            b.putShort((short) value).putShort((short) 0);
        } else {
            b.putInt(value);
        }
    }
}
