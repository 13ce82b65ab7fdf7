package app.render;

import java.io.File;

/**
 * Checks for and makes the directory an output file goes into.
 */
public final class DirectoryUtil {
    private DirectoryUtil() {
    }

    /** True when the path names an existing directory. */
    public static boolean exists(String path) {
        return new File(path).isDirectory();
    }

    /** Makes the directory, with any of its parents that are missing. */
    public static void create(String path) {
        new File(path).mkdirs();
    }
}
