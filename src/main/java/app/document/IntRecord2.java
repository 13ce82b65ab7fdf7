/*
 * A data block carrying one int, which is read and written as a single int so that visit and
 * writeData round-trip the value unchanged.
 */
package app.document;

public final class IntRecord2 extends DataBlock 
{
    public int value;

    public IntRecord2() {
        super(61456, 0);
    }

    @Override
    public final void writeData(RecordWriter writer) {
        writer.output.writeInt(value);
    }

    @Override 
    public final void visit(app.render.ByteReader reader) {
        value = reader.readInt();
    }

}
