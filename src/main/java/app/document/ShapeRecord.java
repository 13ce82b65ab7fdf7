/*
 * Reads, writes and applies a fixed-layout binary shape record. The ByteReader constructor reads
 * fields in order, unpacking a 16-bit flags word into mode, four flags and highBits, and uses the
 * legacy border layout when version is 58; write emits the same order. draw scales the unit size
 * against the rotated size from RenderContext, then sets the width and height attributes. It then
 * moves each border into the context's property table through applyLine. The no-argument
 * constructor creates the four Border objects that reading fills in place, and sets version 68 and
 * default sizes of 1000.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.Color2;
import app.render.MathUtil;
import app.render.MathUtils;

public final class ShapeRecord {

   public int type;
   public int version;
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int style;
   public byte[] reserved;
   public int unitWidth;
   public int unitHeight;
   public int defaultWidth;
   public int defaultHeight;
   public int insetLeft;
   public int insetTop;
   public int insetRight;
   public int insetBottom;
   public int mode;
   public boolean flagOne;
   public boolean flagTwo;
   public boolean flagThree;
   public boolean flagFour;
   public int highBits;
   public Border topLine;
   public Border bottomLine;
   public Border leftLine;
   public Border rightLine;
   public int extraA;
   public int extraB;
   public int extraC;


   public ShapeRecord(ByteReader reader) {
      // Must run first, so that the Border objects exist before BorderCodec fills them.
      this();
      this.type = reader.readInt();
      // Masked to unsigned 16-bit values from 0 to 65535; the insets below are read as signed
      // values instead.
      this.version = reader.readShort() & '\uffff';
      this.left = reader.readShort() & '\uffff';
      this.top = reader.readShort() & '\uffff';
      this.right = reader.readShort() & '\uffff';
      this.bottom = reader.readShort() & '\uffff';
      this.style = reader.readInt();
      // write emits ten zero bytes (int, short, int) in this place, not these bytes.
      this.reserved = reader.readBytes(10);
      this.unitWidth = reader.readShort() & '\uffff';
      this.unitHeight = reader.readShort() & '\uffff';
      this.defaultWidth = reader.readShort() & '\uffff';
      this.defaultHeight = reader.readShort() & '\uffff';
      this.insetLeft = reader.readShort();
      this.insetTop = reader.readShort();
      this.insetRight = reader.readShort();
      this.insetBottom = reader.readShort();
      // The low 4 bits hold mode, bits 4 to 7 the four flags and the high byte highBits. For
      // example, 0x0135 gives mode 5, flagOne and flagTwo set, and highBits 1.
      int flags = reader.readShort() & '\uffff';
      this.mode = flags & 15;
      this.flagOne = (flags & 16) != 0;
      this.flagTwo = (flags & 32) != 0;
      this.flagThree = (flags & 64) != 0;
      this.flagFour = (flags & 128) != 0;
      this.highBits = (flags & '\uff00') >> 8;
      if(this.version == 58) {
         BorderCodec.readLegacy(reader, this.topLine);
         BorderCodec.readLegacy(reader, this.bottomLine);
         BorderCodec.readLegacy(reader, this.leftLine);
         BorderCodec.readLegacy(reader, this.rightLine);
      } else {
         BorderCodec.read(reader, this.topLine);
         BorderCodec.read(reader, this.bottomLine);
         BorderCodec.read(reader, this.leftLine);
         BorderCodec.read(reader, this.rightLine);
      }

      this.extraA = reader.readShort();
      this.extraB = reader.readShort();
      this.extraC = reader.readShort();
   }

   /**
    * Moves a colour stored under colorPropertyId onto the line and removes that property, calling
    * beforeChange before the line changes and ensureWritable before the removal. The line is
    * stored under propertyId whether or not a colour was found.
    */
   public static void applyLine(Border line, RenderContext context, int propertyId, int colorPropertyId) {
      ShapeProperties properties = context.propertyTable;
      if(properties.hasProperty(colorPropertyId)) {
         Color2 color = (Color2)properties.getProperty(colorPropertyId);
         line.beforeChange();
         line.color = color;
         properties.ensureWritable();
         int index = properties.indexOf(colorPropertyId);
         if(index >= 0) {
            properties.removeAt(index);
         }
      }

      properties.setProperty(propertyId, line);
   }

   public void write(CanvasWrapper writer) {
      writer.writeInt(this.type);
      writer.writeShort((short)this.version);
      writer.writeShort((short)this.left);
      writer.writeShort((short)this.top);
      writer.writeShort((short)this.right);
      writer.writeShort((short)this.bottom);
      writer.writeInt(this.style);
      writer.writeInt(0);
      writer.writeShort((short)0);
      writer.writeInt(0);
      writer.writeShort((short)this.unitWidth);
      writer.writeShort((short)this.unitHeight);
      writer.writeShort((short)this.defaultWidth);
      writer.writeShort((short)this.defaultHeight);
      writer.writeShort((short)this.insetLeft);
      writer.writeShort((short)this.insetTop);
      writer.writeShort((short)this.insetRight);
      writer.writeShort((short)this.insetBottom);
      // Packs the fields back into the same bit layout the constructor unpacks.
      writer.writeShort((short)(this.mode | 0 | (this.flagOne?16:0) | (this.flagTwo?32:0) | (this.flagThree?64:0) | (this.flagFour?128:0) | (this.highBits << 8)));
      // Version 58 records store borders in the legacy layout, as the reading constructor reads them.
      if(this.version == 58) {
         BorderCodec.writePacked(this.topLine, writer, false);
         BorderCodec.writePacked(this.bottomLine, writer, false);
         BorderCodec.writePacked(this.leftLine, writer, false);
         BorderCodec.writePacked(this.rightLine, writer, false);
      } else {
         BorderCodec.write(this.topLine, writer, false);
         BorderCodec.write(this.bottomLine, writer, false);
         BorderCodec.write(this.leftLine, writer, false);
         BorderCodec.write(this.rightLine, writer, false);
      }
      writer.writeShort((short)this.extraA);
      writer.writeShort((short)this.extraB);
      writer.writeShort((short)this.extraC);
   }

   public void draw(RenderContext context) {
      // The packed long holds the width's float bits in its low 32 bits, as the
      // Float.intBitsToFloat((int)size) reads show.
      long unitSize = MathUtil.packSize(this.unitWidth, this.unitHeight);
      long size = rotateValue(unitSize, context.getRotationAngle());
      double width;
      if(this.unitWidth == 0) {
         width = (double)this.defaultWidth;
      } else {
         // Scales the rotated size over the unit width minus both insets, per 1000 units. For
         // example, a width of 100 against unitWidth 2000 with no insets gives 50.
         width = Float.intBitsToFloat((int)size) / (this.unitWidth - this.insetLeft - this.insetRight) * 1000.0F;
      }

      double height;
      if(this.unitHeight == 0) {
         height = (double)this.defaultHeight;
      } else {
         height = MathUtil.getSizeHeight(size) / (this.unitHeight - this.insetTop - this.insetBottom) * 1000.0F;
      }

      double scaleX;
      // A zero size falls back to a scale of 1 instead of dividing by zero.
      if(MathUtils.isZero(width)) {
         scaleX = 1.0D;
      } else {
         // With defaultWidth 1000 and width 50, scaleX is 20.
         scaleX = (double)this.defaultWidth / width;
      }

      double scaleY;
      if(MathUtils.isZero(height)) {
         scaleY = 1.0D;
      } else {
         scaleY = (double)this.defaultHeight / height;
      }

      if(MathUtils.isZero(scaleX)) {
         scaleX = 1.0D;
      }

      if(MathUtils.isZero(scaleY)) {
         scaleY = 1.0D;
      }

      double angle = context.getRotationAngle() % 360.0D;
      int degrees = (int)(angle < 0.0D?angle + 360.0D:angle);
      boolean rotated;
      // At a quarter or three-quarter turn, the X and Y scales trade places below.
      if(degrees != 90 && degrees != 270) {
         rotated = false;
      } else {
         rotated = true;
      }

      double scaledUnitWidth = (double)this.unitWidth * (rotated?scaleY:scaleX);
      // The width attribute comes from the scaled unitHeight and the height attribute from the
      // scaled unitWidth, each divided by 20. Continuing the example, 2000 × 20 / 20 gives 2000
      // for the height.
      context.setWidthAttr((double)this.unitHeight * (rotated?scaleX:scaleY) / 20.0D);
      context.setHeightAttr(scaledUnitWidth / 20.0D);
      // Runs after both attributes are set, since it uses them as the rotated bounds.
      context.applyRotationBounds();
      // Each border goes to its own property id, taking any colour stored under its paired id.
      applyLine(this.bottomLine, context, 4107, 924);
      applyLine(this.topLine, context, 4106, 923);
      applyLine(this.rightLine, context, 4109, 926);
      applyLine(this.leftLine, context, 4108, 925);
   }

   // Swaps the packed width and height when the angle is a quarter or three-quarter turn.
   public static long rotateValue(long size, double angle) {
      double normalized = angle % 360.0D;
      // A negative angle is brought into 0 to 359, so -90 counts as 270; the cast truncates, so
      // 90.5 counts as 90.
      int degrees = (int)(normalized < 0.0D?normalized + 360.0D:normalized);
      if(degrees != 90 && degrees != 270) {
         return size;
      } else {
         return MathUtil.packSize(MathUtil.getSizeHeight(size), Float.intBitsToFloat((int)size));
      }
   }

   public ShapeRecord() {
      this.topLine = new Border();
      this.bottomLine = new Border();
      this.leftLine = new Border();
      this.rightLine = new Border();
      // Any version other than 58 uses the current border layout in read and write.
      this.version = 68;
      this.defaultWidth = 1000;
      this.defaultHeight = 1000;
   }
}
