/*
 * Holds one enabled flag, which starts as true.
 */
package app.document;

public class ToggleSetting {
   public boolean enabled = true;

   public ToggleSetting(Document2 slide) {
   }
}
