// Stand-in for the app framework's file helper.
package stark.common.basic.utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * A new file path in the folder (a path under the app's files folder, e.g. "/MyTemporary"),
     * named by the current time, ending with the suffix (e.g. ".png"). The folder is created.
     */
    public static String generateFilePath(String folder, String suffix) {
        String dir = PathUtils.getFilesPathExternalFirst() + folder;
        FileUtils.createOrExistsDir(dir);
        return dir + "/" + System.currentTimeMillis() + suffix;
    }
}
