package app.document;

/**
 * The names written for the building block attribute codes of {@link DocPartEnums}.
 */
public final class DocPartValues {
    public static final CodeNames behaviors = new CodeNames(DocPartEnums.BEHAVIOR_NAMES);
    public static final CodeNames types = new CodeNames(DocPartEnums.TYPE_NAMES);
    public static final CodeNames galleries = new CodeNames(DocPartEnums.GALLERY_NAMES);

    private DocPartValues() {
    }

    /**
     * Names by code.
     */
    public static final class CodeNames {
        public final String[] names;

        public CodeNames(String[] names) {
            this.names = names;
        }

        /**
         * The name of code, or defaultName for a code that has none.
         */
        public final String lookup(int code, String defaultName) {
            return code >= 0 && code < this.names.length ? this.names[code] : defaultName;
        }
    }
}
