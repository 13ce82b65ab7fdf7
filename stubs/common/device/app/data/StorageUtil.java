// Stand-in for the device library's storage helper.
package common.device.app.data;

import com.blankj.utilcode.util.PathUtils;

public final class StorageUtil {

    private StorageUtil() {
    }

    /** The app's own storage folder, on external storage when it is mounted, else internal. */
    public static String getRootPath() {
        return PathUtils.getAppDataPathExternalFirst();
    }
}
