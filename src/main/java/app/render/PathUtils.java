package app.render;

import java.io.File;
import java.util.ArrayList;

/** File-system paths. */
public final class PathUtils {
    private PathUtils() {
    }

    /** The paths of the plain files directly in a directory; none when it cannot be read. */
    public static String[] getFiles(String directory) {
        File[] entries = new File(directory).listFiles();
        ArrayList<String> files = new ArrayList<>();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile()) {
                    files.add(entry.getPath());
                }
            }
        }
        return files.toArray(new String[0]);
    }
}
