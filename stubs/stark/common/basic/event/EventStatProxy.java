// Stand-in for the maker's ad and statistics SDK proxy (stark.common.basic.event): ads are not
// rebuilt, so the ad slots stay empty.
package stark.common.basic.event;

import android.app.Activity;
import android.view.View;

/** Would fill a screen's ad containers; this stand-in leaves them as they are. */
public class EventStatProxy {
    private static final EventStatProxy sInstance = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return sInstance;
    }

    public void statEvent1(Activity activity, View container) {
    }

    public void statEvent5(Activity activity, View container) {
    }
}
