package app.document;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Marks of table columns in laid-out frames. DocumentRenderer.drawNamedEvent marks a column of both
 * frames when a later row's first node stands in the same column as the event's cell, and then
 * draws no marker for it; a mark holds the flag it was set with, per frame and column.
 */
public final class CellMarker {
  private static final Map<FrameLayout, Map<Integer, Boolean>> MARKS = new WeakHashMap<>();

  private CellMarker() {
  }

  /** Sets the mark of column in frame to value (a later mark of the same column replaces it). */
  public static void mark(FrameLayout frame, int column, boolean value) {
    synchronized (MARKS) {
      Map<Integer, Boolean> columns = MARKS.get(frame);
      if (columns == null) {
        columns = new HashMap<>();
        MARKS.put(frame, columns);
      }
      columns.put(column, value);
    }
  }

  /** Whether column of frame has been marked (whatever the flag it was marked with). */
  public static boolean isMarked(FrameLayout frame, int column) {
    synchronized (MARKS) {
      Map<Integer, Boolean> columns = MARKS.get(frame);
      return columns != null && columns.containsKey(column);
    }
  }
}
