package app.document;

import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;

/**
 * A list of HTML elements.
 */
public final class CellList
{
    public ArrayList<HtmlElement> items;

    public CellList()
    {
        items = new ArrayList<HtmlElement>();
    }

    /**
     * Returns the number of items in this collection.
     *
     * @return The number of items.
     */
    public final int size()
    {
        return items.size();
    }

    /**
     * Returns a value indicating whether this collection is empty.
     *
     * @return Whether the collection has no items.
     */
    public final boolean isEmpty()
    {
        return items.size() == 0;
    }

    /**
     * Removes items in the elements list from the specified start position.
     *
     * @param start The index of the first item to remove.
     */
    public final void truncate(int start)
    {
        items.size();

        // Removes every item from start to the end, so a start equal to the size removes nothing.
        MathUtil.removeRange(items, start, items.size() - start);
    }

    /**
     * Returns the element at the specified index.
     *
     * @param index The zero-based index to retrieve.
     * @return A value of type {@link HtmlElement}.
     */
    public final HtmlElement get(int index)
    {
        // An index out of range throws IndexOutOfBoundsException.
        return items.get(index);
    }

    /**
     * Removes the last item from this collection.
     */
    public final void removeLast()
    {
        items.size();

        // On an empty list the index becomes -1, which throws IndexOutOfBoundsException.
        items.remove(items.size() - 1);
    }

    /**
     * Returns the last element in the elements list.
     *
     * @return A value of type {@link HtmlElement}.
     */
    public final HtmlElement last()
    {
        items.size();

        return (HtmlElement) CommonUtils.getFromEnd(items, -1);
    }
}
