// Stand-in for a shrunk utilcode helper (PathUtils); hands on to com.blankj.utilcode.util.PathUtils.
package c.d.a.d;

import com.blankj.utilcode.util.PathUtils;

public final class k_2 {

    private k_2() {
    }

    /** The app's files folder, on external storage when it is mounted, else internal. */
    public static String f() {
        return PathUtils.getFilesPathExternalFirst();
    }
}
