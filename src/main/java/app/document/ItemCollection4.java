/*
 * Holds `Measure` items keyed by their `start` index in an indexed map and tracks the highest
 * index seen. The length is the larger of an explicit `size` and that highest index plus one.
 * `addItem` keeps `maxIndex` and `modCount` current and links value cells back to this collection.
 * `deepCopy` rebuilds the map and the `extras` list with duplicated items.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection4 extends ItemHolder2
        implements Cloneable, Iterable<Measure>
{
    public IndexedNodeMap<Measure> items3;

    public int capacity;

    public ArrayList<LevelInfo> extras;

    public int size;

    public String name;

    public int modCount;

    /**
     * Highest `start` index added so far, or -1 while no item has been added.
     */
    public int maxIndex;

    public ItemCollection4(int capacity)
    {
        this.maxIndex = -1;
        this.capacity = capacity;
        this.items3 = new IndexedNodeMap<Measure>(0);
    }

    /**
     * For example, with size 3 and maxIndex 5 this gives 6; with no items and size 0 it gives 0.
     */
    public final int getLength()
    {
        return Math.max(this.size, this.maxIndex + 1);
    }

    public final Measure get(int index)
    {
        return this.items3.get(index);
    }

    public final boolean hasIndices()
    {
        return maxIndex >= 0;
    }

    @Override
    public final Iterator<Measure> iterator()
    {
        return (this.items3.values())
            .iterator();
    }

    public final ArrayList<LevelInfo> getExtras()
    {
        if (this.extras == null)
        {
            this.extras = new ArrayList<LevelInfo>();
        }

        return this.extras;
    }

    /**
     * Null items are ignored and leave `modCount` unchanged.
     */
    public final void addItem(Measure item)
    {
        if (item == null)
        {
            return;
        }

        this.items3.put(item.start, item, false);
        if (item.start > this.maxIndex)
        {
            this.maxIndex = item.start;
        }

        ++this.modCount;
        ValueCell descPoint = (ValueCell) (!ValueCell.class
            .isInstance(item) ? null : item);
        if (descPoint != null)
        {
            descPoint.parent = this;
        }
    }

    /**
     * A shallow clone first copies the scalar fields, including `maxIndex` and `modCount`. The map
     * and `extras` are then replaced so that the copy shares neither with the original.
     */
    public final ItemCollection4 deepCopy()
    {
        ItemCollection4 clone;
        try
        {
            clone = (ItemCollection4) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }

        clone.items3 = new IndexedNodeMap<Measure>(0);
        if (this.extras != null)
        {
            clone.extras = new ArrayList<LevelInfo>();
            for (LevelInfo extra : this.extras)
            {
                MathUtil.addItem(clone.extras, extra.copy());
            }
        }

        Iterator iterator = (this.items3.values())
            .iterator();
        while (iterator.hasNext())
        {
            // Each duplicated value point is pointed at the clone's `extras`, which stays null
            // when this collection has none.
            Measure itemCopy = ((Measure) iterator.next()).duplicate();
            ValuePoint vp = (ValuePoint) (!ValuePoint.class
                .isInstance(itemCopy) ? null : itemCopy);
            if (vp != null)
            {
                vp.labels = clone.extras;
            }

            // Re-adding through `addItem` re-parents value cells to the clone.
            clone.addItem(itemCopy);
        }

        // `items` is set from this collection's snapshot.
        clone.items = snapshot();

        return clone;
    }

    /**
     * `getLength` is evaluated again on each pass, since every added item can raise `maxIndex`.
     */
    public final void fillToLength()
    {
        for (int i = 0; i < this.getLength(); ++i)
        {
            this.addItem(new NumericValue(i, i + 1));
        }
    }
}
