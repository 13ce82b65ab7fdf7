/*
 * Holds an object array that starts with four slots.
 */
package app.document;

public final class ObjectBuffer {
   public Object[] buffer;

   public ObjectBuffer() {
      buffer = new Object[4];
   }

}
