/*
 * Collects strings into a list, repeating each as many times as a count byte read from the reader
 * says; writing and sizing are unsupported.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.MathUtil;
import java.util.ArrayList;

public final class StringCollector extends StringTableWriter
{
  public ArrayList<String> lines = new ArrayList<>();

  @Override
  public final int getType()
  {
    return 1;
  }

  @Override
  public final void writeBody(CanvasWrapper graphics)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int getSize()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void storeString(String s, ByteReader reader)
  {
    // Masking with 255 makes the byte unsigned, so counts run from 0 to 255.
    int i = reader.readByte() & 255;
    for (int j = 0; j < i; j++)
      MathUtil.add(lines, s);
  }
}
