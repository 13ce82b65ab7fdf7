/*
 * Read-only view of a span: start, end, scale, a flag byte and whether it is active.
 */
package app.document;

public interface PositionSource {
   int getStart();
   
   int getEnd();
   
   float getScale();
   
   byte getFlags();
   
   boolean isActive();
}
