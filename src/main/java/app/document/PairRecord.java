/*
 * Holds two ints, read and written in the same order, first then second, so a round trip keeps
 * both values.
 */
package app.document;

import app.render.ByteReader;

public final class PairRecord extends DataBlock {
  public int first;
  public int second;

  @Override
  public final void visit(ByteReader reader)
  {
    this.first = reader.readInt();
    this.second = reader.readInt();
  }

  @Override
  public final void writeData(RecordWriter writer)
  {
    int value = this.first;
    writer.output.writeInt(value);
    value = this.second;
    writer.output.writeInt(value);
  }

  public PairRecord() {
      super(61463, 0);
  }
}
