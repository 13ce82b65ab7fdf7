package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Bitmap helpers of the picture screens: load a file, draw a view, save as a file; and the app
 * context and a file's content URI for PdfUtil. Each hands on to utilcode.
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

    /** The application's context. */
    public static Context getAppContext() {
        return Utils.getApp();
    }

    /** A content URI for the file, through the app's file provider. */
    public static Uri getUriForFile(File file) {
        return UriUtils.file2Uri(file);
    }
}
