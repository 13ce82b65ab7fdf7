/*
 * Holds a list of VbaReference items together with the VbaProject2 that owns them, and exposes
 * iteration over the list through a method marked deprecated.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class TabList implements Iterable<VbaReference>
{
    public VbaProject2 owner;

    public ArrayList<VbaReference> items;

    public TabList(VbaProject2 owner)
    {
        this.items = new ArrayList<VbaReference>();

        this.owner = owner;
    }

    @Override
    @Deprecated
    public final Iterator<VbaReference> iterator()
    {
        return items.iterator();
    }
}
