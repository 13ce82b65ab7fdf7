/*
 * Holds a line's items and reports each item's size and offset, using baseline metrics when
 * useBaseline is set.
 */
package app.document;

import java.util.ArrayList;

public final class ItemList6
{
    public ArrayList<LineItem> items = new ArrayList();
    public boolean useBaseline;



    public ItemList6(boolean alignBaseline)
    {
    useBaseline = alignBaseline;
    }



    public int count()
    {
    return items.size();
    }

    public LineItem getItem(int i)
    {
    return items.get(i);
    }

    public int maxSize(int i)
    {
    LineItem item = items.get(i);
    // With baseline on, the result is the larger of the item size and the baseline size; for
    // example 12 and 15 give 15.
    return useBaseline ? Math.max(item.getSize(), item.metrics.baselineSize) : item.getSize();
    }

    public int offset(int i)
    {
    LineItem item = items.get(i);
    return useBaseline ? item.metrics.baselineOffset : item.metrics.offset;
    }

}
