// Stand-in for a shrunk utilcode helper (FileUtils); hands on to com.blankj.utilcode.util.FileUtils.
package c.d.a.d;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class f_2 {

    private f_2() {
    }

    /** Deletes the file or folder at the path. */
    public static boolean f(String filePath) {
        return FileUtils.delete(filePath);
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static boolean g(File dir) {
        return FileUtils.deleteAllInDir(dir);
    }

    /** Path of the folder that holds the file. */
    public static String j(String filePath) {
        return FileUtils.getDirName(filePath);
    }

    public static File k(String filePath) {
        return FileUtils.getFileByPath(filePath);
    }

    /** File name with its extension. */
    public static String n(String filePath) {
        return FileUtils.getFileName(filePath);
    }

    /** File name without its extension. */
    public static String o(String filePath) {
        return FileUtils.getFileNameNoExtension(filePath);
    }

    public static boolean t(String filePath) {
        return FileUtils.isFileExists(filePath);
    }

    public static List<File> u(File dir, FileFilter filter, boolean isRecursive) {
        return FileUtils.listFilesInDirWithFilter(dir, filter, isRecursive);
    }
}
