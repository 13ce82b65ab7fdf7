/*
 * Mutable per-field format state whose index comes from the level argument; mode starts as
 * DateTime.EMPTY.
 */
package app.document;

import app.render.DateTime;

public final class FieldFormatState {
    public int index;
    public DateTime mode = DateTime.EMPTY;
    public boolean dirty;

    public FieldFormatState(int color, int level) {
        this.index = level;
    }
}
