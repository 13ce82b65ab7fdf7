package app.document;

/**
 * Gives each Arabic letter of a TextCursor2's entries its contextual presentation form (Unicode's
 * Arabic Presentation Forms-B): isolated, final, initial or medial, by whether it joins the letter
 * before and the letter after. Letters that join on both sides take four forms; those that join only
 * to the letter before (alef, dal, reh, waw and the like, and the lam-alef ligatures) take two; hamza
 * takes one. Tatweel joins on both sides and keeps its shape; combining marks are passed over when
 * looking for the neighbours. One character maps to one, so the entries keep their lengths.
 */
public final class PresentationFormMapper extends TextEditor {
    private static final char TATWEEL = '\u0640';

    /** Isolated form and form count for U+0621 to U+064A; 0 where the letter has no forms. */
    private static final char[] FIRST_FORM = new char[0x64A - 0x621 + 1];
    private static final int[] FORM_COUNT = new int[0x64A - 0x621 + 1];

    static {
        put('\u0621', '\uFE80', 1);
        put('\u0622', '\uFE81', 2);
        put('\u0623', '\uFE83', 2);
        put('\u0624', '\uFE85', 2);
        put('\u0625', '\uFE87', 2);
        put('\u0626', '\uFE89', 4);
        put('\u0627', '\uFE8D', 2);
        put('\u0628', '\uFE8F', 4);
        put('\u0629', '\uFE93', 2);
        put('\u062A', '\uFE95', 4);
        put('\u062B', '\uFE99', 4);
        put('\u062C', '\uFE9D', 4);
        put('\u062D', '\uFEA1', 4);
        put('\u062E', '\uFEA5', 4);
        put('\u062F', '\uFEA9', 2);
        put('\u0630', '\uFEAB', 2);
        put('\u0631', '\uFEAD', 2);
        put('\u0632', '\uFEAF', 2);
        put('\u0633', '\uFEB1', 4);
        put('\u0634', '\uFEB5', 4);
        put('\u0635', '\uFEB9', 4);
        put('\u0636', '\uFEBD', 4);
        put('\u0637', '\uFEC1', 4);
        put('\u0638', '\uFEC5', 4);
        put('\u0639', '\uFEC9', 4);
        put('\u063A', '\uFECD', 4);
        put('\u0641', '\uFED1', 4);
        put('\u0642', '\uFED5', 4);
        put('\u0643', '\uFED9', 4);
        put('\u0644', '\uFEDD', 4);
        put('\u0645', '\uFEE1', 4);
        put('\u0646', '\uFEE5', 4);
        put('\u0647', '\uFEE9', 4);
        put('\u0648', '\uFEED', 2);
        put('\u0649', '\uFEEF', 2);
        put('\u064A', '\uFEF1', 4);
    }

    private static void put(char letter, char isolated, int count) {
        FIRST_FORM[letter - 0x621] = isolated;
        FORM_COUNT[letter - 0x621] = count;
    }

    public PresentationFormMapper(CharIndex table) {
        super(table);
    }

    /** How many presentation forms the character takes (1, 2 or 4); 0 for any other character. */
    public static int formCount(char c) {
        if (c >= '\u0621' && c <= '\u064A') {
            return FORM_COUNT[c - 0x621];
        }
        return isLamAlef(c) ? 2 : 0;
    }

    private static boolean isLamAlef(char c) {
        return c == '\uFEF5' || c == '\uFEF7' || c == '\uFEF9' || c == '\uFEFB';
    }

    /** Arabic combining marks (harakat and the like), which do not break joining. */
    private static boolean isMark(char c) {
        return c >= '\u064B' && c <= '\u065F' || c == '\u0670';
    }

    /** True when the character joins the letter after it. */
    private static boolean joinsForward(char c) {
        return c == TATWEEL || formCount(c) == 4;
    }

    /** True when the character joins the letter before it. */
    private static boolean joinsBackward(char c) {
        return c == TATWEEL || formCount(c) >= 2;
    }

    @Override
    public final void apply() {
        // The view is taken now, so that an earlier pass's changes to the entries are seen.
        this.charIndex = new CharIndexView(this.document);
        char[] source = new String(this.charIndex.buffer.chars, 0, this.charIndex.buffer.length).toCharArray();
        char[] chars = this.charIndex.buffer.chars;
        boolean changed = false;
        for (int i = 0; i < source.length; i++) {
            char c = source[i];
            int count = formCount(c);
            if (count == 0) {
                continue;
            }
            int before = i - 1;
            while (before >= 0 && isMark(source[before])) {
                before--;
            }
            int after = i + 1;
            while (after < source.length && isMark(source[after])) {
                after++;
            }
            boolean joinPrevious = count >= 2 && before >= 0 && joinsForward(source[before]);
            boolean joinNext = count == 4 && after < source.length && joinsBackward(source[after]);
            // The forms follow one another: isolated, final, initial, medial.
            char isolated = isLamAlef(c) ? c : FIRST_FORM[c - 0x621];
            char form;
            if (joinPrevious && joinNext) {
                form = (char) (isolated + 3);
            } else if (joinNext) {
                form = (char) (isolated + 2);
            } else if (joinPrevious) {
                form = (char) (isolated + 1);
            } else {
                form = isolated;
            }
            if (form != c) {
                chars[i] = form;
                changed = true;
            }
        }
        if (changed) {
            FirstPassFilter.writeBack(this.charIndex, this.document);
        }
    }
}
