package app.document;

import app.render.InputSource;
import app.render.MathUtil;
import java.util.ArrayList;

/**
 * Collects entries into FKPs; when an entry no longer fits, the current FKP is stored and a new
 * one is started.
 */
public abstract class FkpWriter
{
    public ArrayList<FkpPage> completedFkps;

    public FkpBuilder currentFkp;
    public boolean needsNewFkp;

    /**
     * Stores the current FKP, writes all FKPs to the stream in the order they were added and maps
     * their ranges to the page numbers they were written at.
     */
    public final RangeMap writeFkps(InputSource stream)
    {
        // Requires a current FKP; afterwards currentFkp is null.
        flushFkp();
        RangeMap genToFkps = new RangeMap(4);

        for (int i = 0; i < completedFkps.size(); i++)
        {
            FkpPage fkp = completedFkps.get(i);
            // Pages are 512 bytes, so a position of 2048 gives page 4.
            int pn = (int) stream.getPosition() / 512;
            stream.write(fkp.data, 0, fkp.data.length);
            genToFkps.add(fkp.range.start, fkp.range.end, new PageNumber(pn));
        }
        return genToFkps;
    }

    /**
     * Adds an entry to the current FKP, starting a new FKP if necessary.
     */
    public final void addEntry(int key, int value, FormattingEntry entry)
    {
        if (needsNewFkp)
        {
            currentFkp = createFkp();
            needsNewFkp = false;
        }

        if (!currentFkp.tryAdd(key, value, entry))
        {
            flushFkp();
            currentFkp = createFkp();
            // An entry that does not fit even a fresh FKP can never be stored.
            if (!currentFkp.tryAdd(key, value, entry))
            {
                throw new IllegalStateException("Cannot add PX to the FKP.");
            }
        }
    }

    /**
     * Creates an FKP of the type this writer produces.
     */
    public abstract FkpBuilder createFkp();

    /**
     * Writes out the FKP currently being filled and stores it with the completed FKPs.
     */
    public final void flushFkp()
    {
        FkpBuilder fkp = currentFkp;
        fkp.buffer.seek(0L, 0);
        fkp.entries.write(fkp.writer);
        // The entry count goes in the last byte of the 512-byte page, at offset 511.
        fkp.buffer.seek(511L, 0);
        fkp.writer.writeByte((byte) fkp.entries.count());

        int first = fkp.entries.positions.get(0);
        int last = fkp.entries.positions.size > 0
                ? fkp.entries.positions.get(fkp.entries.positions.size - 1) : 0;
        FkpPage fkpPair = new FkpPage(first, last, fkp.buffer.toByteArray());
        MathUtil.addItem(completedFkps, fkpPair);
        // currentFkp stays null until the next createFkp call.
        currentFkp = null;
    }

    public FkpWriter()
    {
        completedFkps = new ArrayList<FkpPage>();
        needsNewFkp = true;
    }
}
