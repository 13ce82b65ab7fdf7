/*
 * Collects strings one by one as a string table writer of type 2, consuming the reader once per
 * stored string. It writes the strings out in insertion order.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.MathUtil;

public final class TextSeries extends StringTableWriter {
   public StringList pieces;

   public TextSeries() {
      this.pieces = new StringList();
   }

   @Override
   public final int getType() {
      return 2;
   }

   @Override
   public final void storeString(String text, ByteReader reader) {
      this.pieces.add(text);
      // The reader is advanced after each string is stored.
      reader.advance();
   }

   @Override
   public final int getSize() {
      return this.pieces.getCount();
   }

   @Override
   public final void writeTo(CanvasWrapper writer) {
      // Each string is written followed by a zero terminator
      for(int i = 0; i < this.pieces.getCount(); ++i) {
         // Integer.MAX_VALUE is passed as the length limit.
         MathUtil.writeString(this.pieces.get(i), Integer.MAX_VALUE, writer, true, false);
         writer.writeShort((short)0);
      }
   }
}
