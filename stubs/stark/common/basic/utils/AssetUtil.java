// Stand-in for the app framework's asset helper.
package stark.common.basic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtil {

    private AssetUtil() {
    }

    /** Decodes the image at the path inside the app's assets; null when it cannot be read. */
    public static Bitmap getBitmap(String assetPath) {
        try (InputStream in = Utils.getApp().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
