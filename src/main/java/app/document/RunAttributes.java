package app.document;

/**
 * The attributes of a run that LayoutMeasurer checks before a quick measure: its border, if any,
 * and its language codes (a nonzero code marks a language-tagged run). Nothing in the tree creates
 * it yet.
 */
public final class RunAttributes {
    public Border border;
    public final Languages languages = new Languages();

    public boolean hasBorder() {
        return border != null;
    }

    public Border getBorder() {
        return border;
    }

    public Languages getLanguages() {
        return languages;
    }

    /** The run's language codes (0 where none is set). */
    public static final class Languages {
        public int[] codes = new int[0];

        public int[] getCodes() {
            return codes;
        }
    }
}
