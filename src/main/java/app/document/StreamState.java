/*
 * Groups a Document3, a Cache reader and a SlotHolder that each instance creates fresh.
 */
package app.document;

public final class StreamState {
      public Document3 stream;
      public Cache reader;

      public SlotHolder state = new SlotHolder();
}
