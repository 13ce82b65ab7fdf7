/*
 * Holds a rectangle that is read as two corner points, kept as a packed origin and a packed size,
 * and written back by writeData as the same four corners.
 */
package app.document;

public final class BoundsRecord extends DataBlock {
    public long origin, size;

    public BoundsRecord() {
        super(61449, 1);
        origin = 0;
        size = 0;
    }

    @Override
    public final void visit(app.render.ByteReader reader) {
        int x1 = reader.readInt();
        int y1 = reader.readInt();
        int x2 = reader.readInt();
        int y2 = reader.readInt();

        // The size is the difference between the corners, so corners (10, 20) and (30, 50) give
        // origin (10, 20) and size 20 by 30.
        origin = app.render.MathUtil.packPoint(x1, y1);
        size = app.render.MathUtil.packSize(x2 - x1, y2 - y1);
    }

    @Override
    public final void writeData(RecordWriter writer) {
        // The low 32 bits of origin are x and the high 32 bits are y, and size splits the same way
        // into width and height.
        writer.output.writeInt((int) origin);
        writer.output.writeInt((int) (origin >> 32));
        writer.output.writeInt((int) origin + (int) size);
        writer.output.writeInt((int) (origin >> 32) + (int) (size >>> 32));
    }
}
