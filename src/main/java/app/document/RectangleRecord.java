package app.document;

import app.render.ByteReader;

/// <summary>
/// Encapsulates a rectangle record stored as left, top, right and bottom values.
/// </summary>
public final class RectangleRecord extends DataBlock {
    public int x1;

    public int y1;

    public int width;

    public int height;

    @Override
    public final void writeData(RecordWriter writer) {
        // Stored as edges, not sizes. For example, x1=10 and width=5 writes a right edge of 15.
        writer.output.writeInt(this.x1);
        writer.output.writeInt(this.y1);
        writer.output.writeInt(this.x1 + this.width);
        writer.output.writeInt(this.y1 + this.height);
    }

    /// <summary>
    /// Creates a new instance of <see cref="RectangleRecord"/>.
    /// </summary>
    public RectangleRecord() {
        super(61455, 0);
    }

    @Override
    public final void visit(ByteReader reader) {
        x1 = reader.readInt();
        y1 = reader.readInt();
        // Turns the stored right and bottom edges back into sizes. The read order must match
        // writeData.
        width = reader.readInt() - x1;
        height = reader.readInt() - y1;
    }
}
