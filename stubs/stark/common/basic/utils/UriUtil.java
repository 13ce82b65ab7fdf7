// Stand-in for the app framework's URI helper; hands on to utilcode's UriUtils (file provider).
package stark.common.basic.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public final class UriUtil {

    private UriUtil() {
    }

    public static Uri file2Uri(Context context, File file) {
        return UriUtils.file2Uri(file);
    }
}
