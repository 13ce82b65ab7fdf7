package app.document;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * Image and URI helpers under their shrunk names; each hands on to utilcode's ImageUtils or
 * UriUtils.
 */
public final class iq2 {

    private iq2() {
    }

    /** Cuts the rectangle at (x, y) of the given size out of the bitmap. */
    public static Bitmap g(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        return ImageUtils.clip(src, x, y, width, height, recycle);
    }

    /** A content URI for the file, through the app's file provider. */
    public static Uri k(File file) {
        return UriUtils.file2Uri(file);
    }

    /** Decodes the image file. */
    public static Bitmap s(String filePath) {
        return ImageUtils.getBitmap(filePath);
    }

    /** Decodes the image file, scaled down to fit the given size. */
    public static Bitmap t(String filePath, int maxWidth, int maxHeight) {
        return ImageUtils.getBitmap(filePath, maxWidth, maxHeight);
    }

    /** Rotates the bitmap by the degrees around (px, py). */
    public static Bitmap N(Bitmap src, int degrees, float px, float py, boolean recycle) {
        return ImageUtils.rotate(src, degrees, px, py, recycle);
    }

    /** Writes the bitmap to the path in the format; false when it could not be written. */
    public static boolean O(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return ImageUtils.save(src, filePath, format);
    }

    /** Draws the view into a new bitmap. */
    public static Bitmap R(View view) {
        return ImageUtils.view2Bitmap(view);
    }
}
