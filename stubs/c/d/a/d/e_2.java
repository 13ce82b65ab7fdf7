// Stand-in for a shrunk utilcode helper: the file filter FileUtils uses to list every file of a folder.
package c.d.a.d;

import java.io.File;
import java.io.FileFilter;

public final class e_2 implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return true;
    }
}
