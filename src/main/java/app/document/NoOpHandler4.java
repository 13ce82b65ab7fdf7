/*
 * Connection that always reports itself closed and ignores handled hosts.
 */
package app.document;

public final class NoOpHandler4 extends Connection {
   @Override
   public final boolean isOpen() {
      return false;
   }

   @Override
   public final void handle(ChartHost host) {
   }
}
