/*
 * Compares two Cursor objects by offset.x so that larger values sort first.
 */
package app.render;

import java.util.Comparator;

// Orders cursors by descending offset value.
public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Cursor leftCursor = (Cursor)left;
        Cursor rightCursor = (Cursor)right;
        // Left 5 and right 9 give diff 4 and result 1, placing left after right.
        long diff = rightCursor.offset.x - leftCursor.offset.x;
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
