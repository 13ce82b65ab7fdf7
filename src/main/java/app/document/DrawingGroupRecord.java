/*
 * Serializes and parses a fixed-layout record of four integers followed by a list of integer
 * pairs, all held in public fields. writeData and visit must keep the same order: spidMax, the
 * stored count, shapeCount, drawingCount, then drawingId and spidCount for each entry. The stored
 * count is the entry count plus one, so writing adds one and reading subtracts it. toString lists
 * the same fields, one line per entry.
 */
package app.document;

import app.render.ByteReader;
import app.render.MathUtil;
import java.util.ArrayList;

public class DrawingGroupRecord extends DataBlock {
    public int spidMax;
    public int shapeCount;
    public int drawingCount;
    public ArrayList<FidclEntry> fidclEntries = new ArrayList<>();

    @Override
    public final void writeData(RecordWriter writer) {
        int spidMax = this.spidMax;
        writer.output.writeInt(spidMax);
        // The stored cluster count is one more than the number of entries.
        int count = fidclEntries.size() + 1;
        writer.output.writeInt(count);
        int shapeCount = this.shapeCount;
        writer.output.writeInt(shapeCount);
        int drawingCount = this.drawingCount;
        writer.output.writeInt(drawingCount);
        for (int i = 0; i < fidclEntries.size(); i++) {
            FidclEntry entry = fidclEntries.get(i);
            int drawingId = entry.drawingId;
            writer.output.writeInt(drawingId);
            int spidCount = entry.spidCount;
            writer.output.writeInt(spidCount);
        }
    }

    public DrawingGroupRecord() {
        // The two values handed to DataBlock are fixed constants, the same for every instance.
        super(61446, 0);
    }

    @Override
    public final void visit(ByteReader reader) {
        spidMax = reader.readInt();
        // Undoes the plus-one from writeData: a stored 3 gives two entries, and a stored 1 or less
        // runs the loop zero times.
        int count = reader.readInt() - 1;
        shapeCount = reader.readInt();
        drawingCount = reader.readInt();
        for (int i = 0; i < count; i++) {
            MathUtil.addItem(fidclEntries, new FidclEntry(reader));
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        MathUtil.appendFormat(builder, "{0}\n", super.toString());
        MathUtil.appendFormat(builder, "SpidMax:{0:X}, FidclCount:{1}, ShapeCount:{2}, DrawingCount:{3}\n", spidMax, fidclEntries.size(), shapeCount, drawingCount);
        for (int i = 0; i < fidclEntries.size(); i++) {
            MathUtil.appendFormat(builder, "{0}\n", fidclEntries.get(i).toString());
        }
        return builder.toString();
    }
}
