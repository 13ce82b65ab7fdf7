package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.RangeCursor;
import java.util.ArrayList;

/**
 * A plex (PLC) of a Word binary file: ascending character positions, one more than its entries,
 * and an entry of a fixed size for each range from one position to the next.
 */
public class RangeMap {
    /** The bytes each entry takes in the file (0: the plex holds positions only). */
    public final int entrySize;
    public final Positions positions = new Positions();
    /** The entries, one for each range: the bytes read, or the values added. */
    public final ArrayList<Object> entries = new ArrayList<>();

    public RangeMap(int entrySize) {
        this.entrySize = entrySize;
    }

    /** Reads the plex that is range.length bytes long at range.offset of the reader's stream. */
    public void load(ByteReader reader, CellPoint range) {
        int count = (range.length - 4) / (4 + entrySize);
        reader.stream.setPosition((long) range.offset);
        for (int i = 0; i <= count; i++) {
            positions.add(reader.readInt());
        }
        for (int i = 0; i < count; i++) {
            entries.add(reader.readBytes(entrySize));
        }
    }

    /** Adds a range from start to end; ranges are added in order, each starting where the last ended. */
    public void add(int start, int end, Object data) {
        if (positions.count == 0) {
            positions.add(start);
        }
        positions.add(end);
        entries.add(data);
    }

    /** The number of ranges. */
    public int size() {
        return entries.size();
    }

    public int positionAt(int index) {
        return positions.get(index);
    }

    /** A cursor over the positions, starting at the given index. */
    public RangeCursor cursorAt(int index) {
        return new RangeCursor(positions, index);
    }

    /** Writes the plex (the positions, then the entries) and returns the number of bytes written. */
    public int measure(CanvasWrapper cv) {
        int written = 0;
        for (int i = 0; i < positions.count; i++) {
            cv.writeInt(positions.get(i));
            written += 4;
        }
        for (Object entry : entries) {
            if (entry instanceof PageNumber) {
                cv.writeInt(((PageNumber) entry).page);
                written += 4;
            } else if (entry instanceof byte[]) {
                cv.writeBytes((byte[]) entry);
                written += ((byte[]) entry).length;
            }
        }
        return written;
    }

    /** The positions of a plex, in order. */
    public static final class Positions {
        public int[] items = new int[8];
        public int count;

        public int get(int index) {
            if (index < 0 || index >= count) {
                throw new IndexOutOfBoundsException("Index " + index + ", count " + count);
            }
            return items[index];
        }

        public int size() {
            return count;
        }

        public void add(int position) {
            if (count == items.length) {
                items = java.util.Arrays.copyOf(items, count * 2);
            }
            items[count++] = position;
        }
    }
}
