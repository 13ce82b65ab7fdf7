package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap and file helpers of the print screens: loading and saving pictures, drawing a view into
 * a bitmap, the application context and a file's URI.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** The running application's context, or null before the application exists. */
    public static Context getAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A URI that this application can open the file through. */
    public static Uri getUriForFile(File file) {
        return Uri.fromFile(file);
    }

    /** Decodes the picture at path; null when it is missing or cannot be decoded. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap to path in the given format, creating the folder; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, path, format);
    }

    /**
     * Draws the view, with its background, into a new bitmap of its size. A view that has not been
     * laid out yet is measured and laid out at its wanted size first. Null for a view of no size.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap view2Bitmap(View view) {
        return viewToBitmap(view);
    }
}
