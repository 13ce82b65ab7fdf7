/*
 * Export settings object holding the font name "Arial", enabled set to true and a new
 * LayoutOptions, and reporting save format 48.
 */
package app.document;

import app.document.core.LayoutOptions;

public class TextStyleDefaults extends ExportableObject {
   public String fontName = "Arial";
   public boolean enabled = true;
   public LayoutOptions layoutOptions = new LayoutOptions();

   @Override
   public int getSaveFormat() {
      return 48;
   }
}
