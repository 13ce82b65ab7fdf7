package app.document;

/**
 * Associates an {@code Event} with an index.
 */
public final class IndexedItem
{
    public IndexedItem(Event content, int index)
    {
        item = content;
        this.index = index;
    }

    public Event item;
    public int index;
}
