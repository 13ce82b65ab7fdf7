/*
 * Fixed-layout record of five ints and a flag. writeTo writes the fields in declaration order with
 * the flag as a short 0 or 1. The reading constructor takes them back in the same order, treating
 * the flag's two bytes as set when either is nonzero.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public final class SerialRecord implements SourceListener {
   public int primary;
   public int secondary;
   public boolean flag;
   public int tertiary;
   public int quaternary;
   public int quinary;

   @Override
   public final void writeTo(CanvasWrapper writer) {
      writer.writeInt(this.primary);
      writer.writeInt(this.secondary);
      writer.writeShort((short)(this.flag ? 1 : 0));
      writer.writeInt(this.tertiary);
      writer.writeInt(this.quaternary);
      writer.writeInt(this.quinary);
   }

   public SerialRecord() {
   }

   public SerialRecord(ByteReader reader) {
      this.primary = reader.readInt();
      this.secondary = reader.readInt();
      this.flag = (reader.readByte() | reader.readByte()) != 0;
      this.tertiary = reader.readInt();
      this.quaternary = reader.readInt();
      this.quinary = reader.readInt();
   }
}
