package app.document;

import app.render.IdMapping;

/**
 * A text held as pieces laid end to end (DrawContext.rope): map takes a range's index to the
 * piece that ends there, and positionAt gives the character position where a piece ends.
 */
public final class TextRope {
    public final IdMapping map = new IdMapping();
    /** The character position at the end of each piece, in order. */
    public final RangeMap.Positions ends = new RangeMap.Positions();

    /** The end position of the piece; a piece the rope does not hold throws IndexOutOfBoundsException. */
    public int positionAt(int piece) {
        return ends.get(piece);
    }
}
