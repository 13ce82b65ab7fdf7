package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * A plex (PLC) of a Word binary file whose entries are records of one kind: entrySize bytes each,
 * read by createRecord and written back by each record's writeTo. The positions are kept as in
 * RangeMap.
 */
public abstract class RecordFactoryBase<T extends SourceListener> extends RangeMap
{
    protected RecordFactoryBase(int entrySize)
    {
        super(entrySize);
    }

    /** Reads one entry at the reader's position. */
    public abstract SourceListener createRecord(ByteReader reader);

    /** Reads the plex that is range.length bytes long at range.offset, each entry with createRecord. */
    @Override
    public void load(ByteReader reader, CellPoint range)
    {
        if (range.length <= 0)
        {
            return;
        }
        int count = (range.length - 4) / (4 + entrySize);
        reader.stream.setPosition((long) range.offset);
        for (int i = 0; i <= count; i++)
        {
            positions.add(reader.readInt());
        }
        for (int i = 0; i < count; i++)
        {
            entries.add(createRecord(reader));
        }
    }

    /** Writes the positions, then each entry; returns the number of bytes written. */
    @Override
    public int measure(CanvasWrapper cv)
    {
        long start = cv.stream.getPosition();
        for (int i = 0; i < positions.count; i++)
        {
            cv.writeInt(positions.get(i));
        }
        for (Object entry : entries)
        {
            ((SourceListener) entry).writeTo(cv);
        }
        return (int) (cv.stream.getPosition() - start);
    }

    /**
     * The index of the entry for a character position: with exact, the entry whose range starts
     * at it; otherwise the entry whose range holds it. -1 when there is none.
     */
    public int indexOf(int position, boolean exact)
    {
        int count = size();
        for (int i = 0; i < count; i++)
        {
            int start = positions.get(i);
            if (exact ? start == position : start <= position && position < positions.get(i + 1))
            {
                return i;
            }
        }
        return -1;
    }

    /** The entry at index. */
    @SuppressWarnings("unchecked")
    public T get(int index)
    {
        return (T) entries.get(index);
    }
}
