// Stand-in for a shrunk utilcode helper (TimeUtils); hands on to com.blankj.utilcode.util.TimeUtils.
package c.d.a.d;

import com.blankj.utilcode.util.TimeUtils;

public final class v {

    private v() {
    }

    /** Epoch milliseconds formatted with the pattern. */
    public static String a(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }
}
