package app.document;

/**
 * The first shaping pass over a TextCursor2's entries: a lam followed by an alef (plain, with madda,
 * or with hamza above or below) becomes one lam-alef ligature (U+FEF5, U+FEF7, U+FEF9, U+FEFB, their
 * isolated forms; PresentationFormMapper later picks the final form where the lam joins its
 * neighbour before). With a font as context, a pair is joined only when the font has a width for the
 * ligature. The alef leaves the text, so the part holding it gets one character shorter.
 */
public final class FirstPassFilter extends TextEditor {
    public static final char LAM = '\u0644';

    /** Marks a buffer slot whose character was taken into a ligature. */
    private static final char REMOVED = '\uFFFF';

    public app.render.Element2 context;

    public FirstPassFilter(CharIndex table, app.render.Element2 context) {
        super(table);
        this.context = context;
    }

    /** The isolated lam-alef ligature for the alef that follows a lam, or 0 for any other character. */
    public static char ligatureOf(char alef) {
        switch (alef) {
            case '\u0622':
                return '\uFEF5';
            case '\u0623':
                return '\uFEF7';
            case '\u0625':
                return '\uFEF9';
            case '\u0627':
                return '\uFEFB';
            default:
                return 0;
        }
    }

    @Override
    public final void apply() {
        this.charIndex = new CharIndexView(this.document);
        char[] chars = this.charIndex.buffer.chars;
        boolean changed = false;
        for (int i = 0; i + 1 < this.charIndex.buffer.length; i++) {
            if (chars[i] != LAM) {
                continue;
            }
            char ligature = ligatureOf(chars[i + 1]);
            if (ligature == 0 || this.context != null && this.context.charWidth(ligature, 1.0F) <= 0.0F) {
                continue;
            }
            replaceCharAt(ligature, i, i);
            chars[i + 1] = REMOVED;
            changed = true;
            i++;
        }
        if (changed) {
            writeBack(this.charIndex, this.document);
        }
    }

    /**
     * Puts an editor's buffer back into the entries: each part ends at its view offset, and slots
     * marked removed are left out. A part left empty becomes "\u0000", as CharIndex keeps it.
     */
    public static void writeBack(CharIndexView view, CharIndex index) {
        char[] chars = view.buffer.chars;
        int position = 0;
        int previousEnd = -1;
        for (int part = 0; part < index.parts.size(); part++) {
            int count = view.offsets[part] - previousEnd;
            previousEnd = view.offsets[part];
            StringBuilder text = new StringBuilder();
            while (text.length() < count && position < view.buffer.length) {
                if (chars[position] != REMOVED) {
                    text.append(chars[position]);
                }
                position++;
            }
            index.parts.set(part, text.length() == 0 ? "\u0000" : text.toString());
        }
        index.computeOffsets();
    }
}
