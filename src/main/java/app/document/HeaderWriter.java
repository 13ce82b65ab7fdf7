/*
 * Writes a fixed record: the integer 1281 followed by zero.
 */
package app.document;

import app.render.CanvasWrapper;

public final class HeaderWriter extends OlePresentation {

   @Override
   public void write(CanvasWrapper writer) {
      writer.writeInt(1281);
      writer.writeInt(0);
   }
}
