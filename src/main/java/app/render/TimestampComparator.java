package app.render;

import java.util.Comparator;

// Orders cursors by descending offset value.
public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Cursor cursor1 = (Cursor)left;
        Cursor cursor2 = (Cursor)right;
        // Subtracting left from right puts larger offsets first.
        long diff = cursor2.offset.x - cursor1.offset.x;
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
