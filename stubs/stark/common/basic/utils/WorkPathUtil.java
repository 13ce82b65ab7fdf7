// Stand-in for the app framework's work-folder helper: new output files go to the app's
// work folder.
package stark.common.basic.utils;

import com.blankj.utilcode.util.FileUtils;

import common.device.app.data.StorageUtil;

public final class WorkPathUtil {

    private WorkPathUtil() {
    }

    /** A new PDF file path in the work folder (created when missing), named by the current time. */
    public static String generatePdfFilePath() {
        String dir = StorageUtil.getRootPath() + "/work/pdf";
        FileUtils.createOrExistsDir(dir);
        return dir + "/" + System.currentTimeMillis() + ".pdf";
    }
}
