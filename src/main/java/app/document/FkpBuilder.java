package app.document;

import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.IntList;

/**
 * One formatted disk page (FKP) of a Word binary file being filled: a 512-byte page that maps
 * runs of text positions to their formatting. The positions and the per-entry offsets are kept
 * in entries and written at the start of the page when it is stored (FkpWriter.flushFkp); the
 * formatting itself is written into buffer from the end of the page downwards as entries are
 * added, and the entry count takes the page's last byte.
 */
public abstract class FkpBuilder
{
    /** The size of a page. */
    public static final int PAGE_SIZE = 512;

    public final ByteSink buffer;
    public final CanvasWrapper writer;
    public final Entries entries;
    /** The lowest byte the formatting written so far takes (the end of free space). */
    public int dataStart;

    protected FkpBuilder(int entrySize)
    {
        buffer = new ByteSink(PAGE_SIZE);
        writer = new CanvasWrapper(buffer);
        entries = new Entries(entrySize);
        dataStart = PAGE_SIZE - 1;
    }

    /**
     * Adds the run from position key to position value with its formatting; false when the
     * page has no room left for it (the page is then left as it was).
     */
    public abstract boolean tryAdd(int key, int value, FormattingEntry entry);

    /**
     * The bytes the position and offset table would take with the given number of entries: one
     * position more than entries, then an entrySize block for each entry.
     */
    public final int tableSize(int count)
    {
        return (count + 1) * 4 + count * entries.entrySize;
    }

    /**
     * The positions (one more than the entries, ascending) and, for each entry, the word offset
     * of its formatting in the page (0: none) and the bytes that follow it in its block.
     */
    public static final class Entries
    {
        public final int entrySize;
        public final IntList positions = new IntList();
        public final IntList offsets = new IntList();
        /** Each entry's block after its offset byte (entrySize - 1 bytes), or null for zeros. */
        public final java.util.ArrayList<byte[]> extras = new java.util.ArrayList<>();

        public Entries(int entrySize)
        {
            this.entrySize = entrySize;
        }

        /** The number of entries. */
        public int count()
        {
            return offsets.size;
        }

        /** Adds an entry for the run from start to end, its formatting at the given word offset. */
        public void add(int start, int end, int offset, byte[] extra)
        {
            if (positions.size == 0)
            {
                positions.add(start);
            }
            positions.add(end);
            offsets.add(offset);
            extras.add(extra);
        }

        /** Writes the positions, then each entry's offset byte and the rest of its block. */
        public void write(CanvasWrapper out)
        {
            for (int i = 0; i < positions.size; i++)
            {
                out.writeInt(positions.get(i));
            }
            for (int i = 0; i < offsets.size; i++)
            {
                out.writeByte((byte) offsets.get(i));
                byte[] extra = extras.get(i);
                for (int k = 1; k < entrySize; k++)
                {
                    out.writeByte(extra != null && k - 1 < extra.length ? extra[k - 1] : 0);
                }
            }
        }
    }
}
