/*
 * Ignores every change notification; onChange does nothing.
 */
package app.document;

public final class NoOpListener implements CopyOptions {
   @Override
   public final void onChange(Node2 oldValue, Node2 newValue) {
   }
}
