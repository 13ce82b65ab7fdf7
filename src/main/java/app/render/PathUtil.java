/*
 * String helpers for file paths that accept both forward and back slashes as separators and, on
 * Windows, turn backslashes into forward slashes before passing a path to java.io.File. Several
 * methods return null or empty input unchanged, then work either on the text itself or on the File
 * built by toFile, covering absolute tests, joining, parent, extension, base name, file name and
 * canonical form.
 */
package app.render;

import app.util.CommonUtils;
import java.io.File;

public final class PathUtil {
    public static final boolean ON_WINDOWS = XmlNames.isWindows();

    public static char nativeSeparator;
    public static char otherSeparator;

    static {
        // Whichever separator is native, the other is also accepted by isSeparator.
        if (XmlNames.usesBackslash()) {
            nativeSeparator = '\\';
            otherSeparator = '/';
        } else {
            nativeSeparator = '/';
            otherSeparator = '\\';
        }
    }

    public static String pathCache = null;

    public static boolean isSeparator(char c) {
        return c == nativeSeparator ||
            c == otherSeparator;
    }

    public static boolean isAbsolutePath(String path) {
        // Beyond File.isAbsolute, a leading separator or a colon in the second position also
        // counts, so "/a" and "C:x" are absolute on any platform.
        if (toFile(path).isAbsolute())
            return true;
        int length = path.length();
        if (length > 0 && isSeparator(path.charAt(0)))
            return true;
        if (length >= 2 && path.charAt(1) == ':')
            return true;
        return false;
    }

    public static String normalizeSeparators(String path) {
        if (!StringUtils.isNullOrEmpty(path))
            return path.replaceAll("\\\\", "/");
        return path;
    }

    public static File toFile(String fileName) {
        return new File(ON_WINDOWS ? normalizeSeparators(fileName) : fileName);
    }

    public static String join(String path1, String path2) {
        if (path1 == null)
            throw new NullPointerException("parent");
        if (path2 == null)
            throw new NullPointerException("child");
        // An absolute second path replaces the first entirely, and an empty first path returns the
        // second unchanged.
        if (isAbsolutePath(path2))
            return path2;
        if ("".equals(path1))
            return path2;
        
        if (ON_WINDOWS) {
            path1 = normalizeSeparators(path1);
            path2 = normalizeSeparators(path2);
        }
        return new File(path1, path2).getPath();
    }

    public static String parentPath(String path) {
        if (path == null || path.isEmpty())
            return path;

        File fi = toFile(path);
        char lastChar = path.charAt(path.length() - 1);

        String fiName = fi.getName();
        // A trailing separator with a non-empty name means the path names a directory: "dir/sub/"
        // returns "dir/sub", File's form without the trailing separator.
        if (isSeparator(lastChar) && (fiName != null && fiName.length() > 0))
            return fi.getPath();

        String parentPath = fi.getParent();

        // With no parent, an absolute path such as "/" gives null and a bare relative name gives
        // "".
        if (parentPath == null) {
            if (isAbsolutePath(path))
                return null;
            return "";
        }

        return parentPath;
    }

    public static String replaceExtension(String path, String newExtension) {
        boolean extensionExists = false;
        if (path == null || path.isEmpty())
            return path;
        int num = path.length();
        // Scans backward for the last dot, stopping at a separator or colon so dots in directory
        // names are ignored.
        while (--num >= 0) {
            char ch = path.charAt(num);
            if (ch == '.') {
                extensionExists = true;
                break;
            }
            if (isSeparator(ch) || ch == ':')
                break;
        }

        String newFilePath;
        if (extensionExists) {
            newFilePath = path.substring(0, num);
        } else {
            newFilePath = path;
        }

        // The length test always holds here because of the early return; a null extension only
        // strips the old one.
        if (newExtension != null && path.length() != 0) {
            // A missing leading dot is added: ("a/b.txt", "md") and ("a/b.txt", ".md") both give
            // "a/b.md", while "" gives "a/b.".
            if (newExtension.length() == 0 || newExtension.charAt(0) != '.') {
                newFilePath = CommonUtils.concatStrings(newFilePath, ".");
            }
            newFilePath = CommonUtils.concatStrings(newFilePath, newExtension);
        }

        return newFilePath;
    }

    public static String extension(String path) {
        if (path == null || path.isEmpty())
            return path;
        String fileName = toFile(path).getName();

        final int num = fileName.lastIndexOf('.');
        // A dot after the first character gives the extension with its dot, ".gz" for "x.tar.gz";
        // a name starting with a dot, such as ".profile", is returned whole; no dot gives "".
        if (num > 0) {
            return fileName.substring(num);
        }
        if (num == 0) {
            return fileName;
        }
        return "";
    }

    public static String baseName(String path) {
        if (path != null && !path.isEmpty()) {
            char lastChar = path.charAt(path.length() - 1);
            // A trailing separator means there is no file name, so the base name is empty.
            if (isSeparator(lastChar)) {
                return "";
            }

            final String fileName = toFile(path).getName();

            final int extPos = fileName.lastIndexOf('.');

            // A dot at index 0 is not stripped, so ".profile" keeps its name whole.
            if (extPos > 0) {
                return fileName.substring(0, extPos);
            }
            return fileName;
        }
        return path;
    }

    public static String fileName(String path) {
        if (path == null || path.isEmpty())
            return path;

        char lastChar = path.charAt(path.length() - 1);
        if (isSeparator(lastChar))
            return "";

        File fi = toFile(path);
        String fiName = fi.getName();
        return fiName;
    }

    public static String canonicalPath(String path) {
        try {
            // Any failure, including the checked IOException from getCanonicalPath, is rethrown
            // unchanged, so callers need no throws clause.
            return toFile(path).getCanonicalPath();
        }
        catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T)t;
    }
}
