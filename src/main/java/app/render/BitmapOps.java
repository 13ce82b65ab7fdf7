package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Pixel copies between bitmaps, raw pixel import, and the two stock bitmaps: the placeholder
 * shown for an image that cannot be decoded and the checker pattern of tiled fills.
 */
public final class BitmapOps {
    /** Alpha flag of a GDI+ pixel format. */
    private static final int FORMAT_ALPHA = 0x40000;
    /** Premultiplied-alpha flag of a GDI+ pixel format. */
    private static final int FORMAT_PREMULTIPLIED = 0x80000;

    /** A plain light grey square standing in for an undecodable image. */
    public static final Bitmap fallbackBitmap = solid(16, 16, 0xFFD3D3D3);
    /** A 2x2 black and white checker. */
    public static final Bitmap patternBitmap = checker();

    private BitmapOps() {
    }

    private static Bitmap solid(int width, int height, int argb) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(argb);
        return b;
    }

    private static Bitmap checker() {
        Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.BLACK);
        b.setPixel(1, 1, Color.BLACK);
        b.setPixel(1, 0, Color.WHITE);
        b.setPixel(0, 1, Color.WHITE);
        return b;
    }

    private static Rect rect(ThousandthsRect r) {
        return new Rect(r.x, r.y, r.x + r.width, r.y + r.height);
    }

    /** Draws the source area into the target area, scaled to fit it, replacing what was there. */
    public static void copyRegion(Bitmap source, ThousandthsRect sourceRect, Bitmap target, ThousandthsRect targetRect) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        new Canvas(target).drawBitmap(source, rect(sourceRect), rect(targetRect), paint);
    }

    /** Same as copyRegion: the target area takes the source pixels. */
    public static void copyRect(Bitmap source, ThousandthsRect sourceRect, Bitmap target, ThousandthsRect targetRect) {
        copyRegion(source, sourceRect, target, targetRect);
    }

    /** Draws the source area over the target area, blending with what is there. */
    public static void drawBitmap(Bitmap source, ThousandthsRect sourceRect, Bitmap target, ThousandthsRect targetRect) {
        new Canvas(target).drawBitmap(source, rect(sourceRect), rect(targetRect), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Fills the bitmap from raw rows in a GDI+ pixel format: blue, green, red (and alpha) per
     * pixel, rows padded to four bytes. Formats without alpha come out opaque; premultiplied
     * pixels are divided back.
     */
    public static void fillPixels(Bitmap bitmap, byte[] pixels, int pixelFormat) {
        int bits = (pixelFormat >> 8) & 0xFF;
        if (bits != 24 && bits != 32) {
            throw new IllegalArgumentException("unsupported pixel format " + pixelFormat);
        }
        int bytesPerPixel = bits / 8;
        boolean alpha = (pixelFormat & FORMAT_ALPHA) != 0;
        boolean premultiplied = (pixelFormat & FORMAT_PREMULTIPLIED) != 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stride = ((width * bits + 31) / 32) * 4;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * stride + x * bytesPerPixel;
                int b = pixels[i] & 0xFF;
                int g = pixels[i + 1] & 0xFF;
                int r = pixels[i + 2] & 0xFF;
                int a = bytesPerPixel == 4 && alpha ? pixels[i + 3] & 0xFF : 255;
                if (premultiplied && a > 0 && a < 255) {
                    r = Math.min(255, r * 255 / a);
                    g = Math.min(255, g * 255 / a);
                    b = Math.min(255, b * 255 / a);
                }
                row[x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
    }
}
