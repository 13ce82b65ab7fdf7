/*
 * Fills the two inherited leftFilters slots with fixed code sets: 13 to 20 without 15, and 21 to
 * 28 without 23.
 */
package app.document;

import app.render.IntSet;

public final class ParagraphAlignmentTable extends BufferedDispatcher {

    public ParagraphAlignmentTable() {
        leftFilters[0] = new IntSet(new int[] {13, 14, 16, 17, 18, 19, 20});
        leftFilters[1] = new IntSet(new int[] {21, 22, 24, 25, 26, 27, 28});
    }

}
