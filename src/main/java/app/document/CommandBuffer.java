/*
 * Collects rule objects into slots keyed by an integer, with most of the add methods keyed by
 * column. Subclasses decide when rules are pending and how they are processed into a sink. Each
 * add method appends to the slot for its key, creating that slot on first use.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.MathUtil;

public abstract class CommandBuffer
{
    public GridCell context;

    public String name;

    public IndexedNodeMap<Slot> commands;

    public CommandBuffer(GridCell context, String name)
    {
        this.context = context;
        this.name = name;

        // Starts empty; slots appear only through getOrCreateRow.
        this.commands = new IndexedNodeMap<Slot>(0);
    }

    public abstract boolean hasPending();

    public abstract void process(Sink sink);

    public final void addText(String text)
    {
        // Text and number rules always go to the slot of the context cell's column.
        MathUtil.add(getOrCreateRow(context.column).commands, new NameMatchRule(text));
    }

    public final void addInt(int value)
    {
        MathUtil.add(getOrCreateRow(context.column).commands, new NumberRule(value));
    }

    public final void addPair(int a, int b)
    {
        // A pair aimed at the context's own column becomes an index filter; any other column gets
        // a column rule, both carrying b.
        if (a == context.column)
        {
            MathUtil.add(getOrCreateRow(a).commands, new IndexFilter(b));
        }
        else
        {
            MathUtil.add(getOrCreateRow(a).commands, new ColumnRule(b));
        }
    }

    public final void addFlag(int pid, int value)
    {
        MathUtil.add(getOrCreateRow(pid).commands, new LevelRule(value));
    }

    /**
     * Creates the slot on first request, so repeated calls with one key append to the same slot.
     */
    public final Slot getOrCreateRow(int pid)
    {
        /* Extract the command stream from the command buffer or create a new one. */

        if (!commands.containsKey(pid))
        {
            Slot stream = new Slot();
            commands.put(pid, stream, true);
            return stream;
        }
        else
        {
            return commands.get(pid);
        }
    }
}
