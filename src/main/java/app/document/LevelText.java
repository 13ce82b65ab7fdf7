package app.document;

import app.render.DateTime;

/**
 * A tracked change of a paragraph's numbering (paragraph key 1125): the numbering was inserted, or
 * the paragraph's former numbering was taken away (a Word.Numbering annotation, w:numberingChange).
 * A former numbering keeps its text as w:lvlText does: text holds one char per placeholder (its
 * zero-based level) with the literal that follows it, positions the one-based place of each
 * placeholder in text, firstDigits and secondDigits the two values written after the level.
 */
public final class LevelText extends Record {
    /** The most placeholders a level text holds: one per list level. */
    public static final int MAX_LEVELS = 9;

    /** The numbering was inserted. */
    public boolean inserted;
    /** The paragraph's former numbering was removed (w:original holds it). */
    public boolean numbering;
    /** The former level text, or null. */
    public String text;
    public byte[] positions = new byte[MAX_LEVELS];
    public int[] firstDigits = new int[MAX_LEVELS];
    public int[] secondDigits = new int[MAX_LEVELS];

    public LevelText() {
        super("", DateTime.EMPTY);
    }

    /** Whether the former level text is known, so that w:original can be written. */
    public boolean hasOriginal() {
        return numbering && text != null && text.length() > 0;
    }
}
