package app.render;

import android.graphics.Bitmap;

/**
 * Writes a bitmap as a BMP file: a 32-bit top-down image with its alpha kept, resolution taken
 * as 96 DPI.
 */
public final class ImageEncoder {
    private InputSource output;

    public void setOutput(InputSource output) {
        this.output = output;
    }

    public void encode(Bitmap bitmap) {
        if (output == null) {
            throw new IllegalStateException("No output set");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int dataSize = width * height * 4;
        int headerSize = 14 + 40;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(headerSize + dataSize).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(headerSize + dataSize).putInt(0).putInt(headerSize);
        // BITMAPINFOHEADER; a negative height stores the rows top-down
        b.putInt(40).putInt(width).putInt(-height).putShort((short) 1).putShort((short) 32).putInt(0).putInt(dataSize);
        int pixelsPerMetre = 3780; // 96 DPI
        b.putInt(pixelsPerMetre).putInt(pixelsPerMetre).putInt(0).putInt(0);
        int[] row = new int[width];
        for (int y = 0; y < height; ++y) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int argb : row) {
                b.putInt(argb); // little-endian ARGB is the B, G, R, A byte order BMP uses
            }
        }
        output.write(b.array(), 0, b.capacity());
    }

    public void close() {
        if (output != null) {
            output.flush();
        }
        output = null;
    }
}
