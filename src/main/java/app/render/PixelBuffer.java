package app.render;

import android.graphics.Bitmap;

/**
 * Pixel access to a bitmap. The pixels are copied into data, four bytes a pixel in blue, green,
 * red, alpha order; commit writes them back to the bitmap.
 */
public class PixelBuffer {
    public Bitmap bitmap;
    public int width;
    public int height;
    public byte[] data;

    public PixelBuffer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        this.data = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            data[i * 4] = (byte) c;
            data[i * 4 + 1] = (byte) (c >> 8);
            data[i * 4 + 2] = (byte) (c >> 16);
            data[i * 4 + 3] = (byte) (c >>> 24);
        }
    }

    public final int getPixelCount() {
        return width * height;
    }

    /** Sets the pixel at index (row-major) from its alpha, red, green and blue. */
    public final void setPixel(int index, byte alpha, byte red, byte green, byte blue) {
        int o = index * 4;
        data[o] = blue;
        data[o + 1] = green;
        data[o + 2] = red;
        data[o + 3] = alpha;
    }

    public final void setPixel(int index, int alpha, int red, int green, int blue) {
        setPixel(index, (byte) alpha, (byte) red, (byte) green, (byte) blue);
    }

    public final byte getBlue(int index) {
        return data[index * 4];
    }

    public final byte getGreen(int index) {
        return data[index * 4 + 1];
    }

    public final byte getRed(int index) {
        return data[index * 4 + 2];
    }

    public final byte getAlpha(int index) {
        return data[index * 4 + 3];
    }

    /** Writes the pixels back to the bitmap. */
    public final void commit() {
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (data[i * 4] & 0xFF) | (data[i * 4 + 1] & 0xFF) << 8 | (data[i * 4 + 2] & 0xFF) << 16
                    | (data[i * 4 + 3] & 0xFF) << 24;
        }
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
    }

    public final void finish() {
        commit();
    }
}
