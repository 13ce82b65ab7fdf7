// Stand-in for the app framework's screen-size helper.
package stark.common.basic.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** Screen width in pixels. */
    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
