/*
 * Keeps an ordered list of name entries that can be filled from a reader or from addName, then
 * writes them as one table of type 8 whose size is the entry count. Ids from addName combine a
 * group value with the entry's position, and nameOf searches them in insertion order.
 */
package app.document;

import app.render.BinaryWriter;
import app.render.ByteReader;
import app.document.shared.Utils;
import java.util.ArrayList;

public final class NameTable2 extends StringTableWriter {
  public ArrayList<NameEntry> entries = new ArrayList<>();

  @Override
  public final void storeString(String name, ByteReader labelBuilder) {
    NameEntry p = new NameEntry(name, labelBuilder);
    Utils.addItem(entries, p);
  }

  public final int addName(int groupId, String name) {
    NameEntry p = new NameEntry();
    // The group value sits in the low four bits and the list position in the bits above; group 3
    // with five earlier entries gives 3 | 80 = 83.
    p.id = (groupId | (entries.size() << 4));
    p.flags = 255;
    p.name = name;
    Utils.addItem(entries, p);
    return p.id;
  }

  /**
   * Returns the first entry whose id matches, or an empty string when none does.
   */
  public final String nameOf(int id) {
    for (NameEntry p : entries) {
      if (p.id == id) {
        return p.name;
      }
    }

    return "";
  }

  @Override
  public final void write(BinaryWriter strWriter) {
    // Each record holds the name text, the id truncated to 16 bits, one flag byte, one extra byte
    // and four zero bytes.
    for (NameEntry p : entries) {
      writeText(p.name, strWriter);
      strWriter.writeShort((short) p.id);
      strWriter.writeByte((byte) p.flags);
      strWriter.writeByte((byte) p.extra);
      strWriter.writeInt(0);
    }
  }

  @Override
  public final int getType() {
    return 8;
  }

  @Override
  public final int getSize() {
    return entries.size();
  }
}
