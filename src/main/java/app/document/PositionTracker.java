/*
 * Getters for a span's first and last values, count and location, plus setters for its first,
 * last, start and end.
 */
package app.document;

public interface PositionTracker {
   int getFirst();
   
   int getLast();
   
   int getCount();
   
   int getLocation();
   
   void setFirst(final int p0);
   
   void setLast(final int p0);
   
   void setStart(final int p0);
   
   void setEnd(final int p0);
}
