// Stand-in for the app framework's status bar helper.
package stark.common.basic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Makes the status bar transparent with the content drawn under it; flag is added to the
     * system UI visibility (e.g. View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, 8192, for dark icons).
     */
    public static void setStatusBarTranslate(Activity activity, int flag) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | flag);
    }
}
