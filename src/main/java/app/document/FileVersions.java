package app.document;

/**
 * Tells the binary Word formats apart by the version number (nFib) in the file header.
 */
public final class FileVersions {
    /** The version written by Word 97, the first of the current binary format. */
    public static final int WORD97 = 193;

    private FileVersions() {
    }

    /**
     * True for the files of Word 6 and Word 95, whose records are laid out differently.
     */
    public static boolean isEarly(int version) {
        return version < WORD97;
    }
}
