/*
 * Iterable wrapper over a list of StyleFlags entries, exposing a count, indexed access and
 * iteration over the backing ArrayList.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowList implements Iterable<StyleFlags>
{
    public ArrayList<StyleFlags> items;

    public final int getCount()
    {
        return items.size();
    }

    /**
     * An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the ArrayList.
     */
    public final StyleFlags getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public final Iterator<StyleFlags> iterator()
    {
        return items.iterator();
    }

    public RowList()
    {
        this.items = new ArrayList<StyleFlags>();
    }
}
