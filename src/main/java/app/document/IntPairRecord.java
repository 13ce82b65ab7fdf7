package app.document;

import app.render.ByteReader;

public final class IntPairRecord extends DataBlock {

    public int leftValue;

    public int topValue;

    public IntPairRecord() {
        super(61460, 0);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        // Read order left then top must match writeData.
        leftValue = reader.readInt();
        topValue = reader.readInt();
    }

    @Override
    public final void writeData(RecordWriter writer) {
        int value = leftValue;
        writer.output.writeInt(value);
        value = topValue;
        writer.output.writeInt(value);
    }

}
