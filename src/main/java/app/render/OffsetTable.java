package app.render;

import java.util.ArrayList;

/** The offsets at which the pieces of a content stream begin. */
public class OffsetTable {
    public final ArrayList<Integer> offsets = new ArrayList<>();

    /** Writes the number of offsets and then each offset, as little-endian ints. */
    public void writeTo(CanvasWrapper writer) {
        writer.writeInt(offsets.size());
        for (int offset : offsets) {
            writer.writeInt(offset);
        }
        writer.flush();
    }
}
