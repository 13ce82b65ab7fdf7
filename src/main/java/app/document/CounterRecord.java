/*
 * Holds one int value that visit reads from a ByteReader and writeData writes back as a single
 * int.
 */
package app.document;

public final class CounterRecord extends DataBlock
{
    @Override
    public final void writeData(RecordWriter wr)
    {
        int v = value;
        wr.output.writeInt(v);
    }

    @Override
    public final void visit(app.render.ByteReader mr)
    {
        value = mr.readInt();
    }
    
    public int value;
    
    public CounterRecord()
    {
        super(0xF011, 0);
    }
}
