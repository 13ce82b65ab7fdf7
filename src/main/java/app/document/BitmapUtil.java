package app.document;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Bitmap helpers of the picture screens: load a file, draw a view, save as a file. Each hands on to
 * utilcode's ImageUtils.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Decodes the image file; null when it cannot be read. */
    public static Bitmap loadBitmap(String filePath) {
        return ImageUtils.getBitmap(filePath);
    }

    /** Draws the view as it is shown into a new bitmap. */
    public static Bitmap view2Bitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /** Same as view2Bitmap. */
    public static Bitmap viewToBitmap(View view) {
        return view2Bitmap(view);
    }

    /** Writes the bitmap to the path in the format; false when it could not be written. */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return ImageUtils.save(src, filePath, format);
    }

    /** Same as save. */
    public static boolean saveBitmap(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return save(src, filePath, format);
    }
}
