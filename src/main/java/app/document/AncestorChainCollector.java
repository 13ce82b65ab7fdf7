/*
 * Walks from an item by calling findFirst on each result in turn and returns every item found,
 * with the last one found first.
 */
package app.document;

import java.util.ArrayList;
import java.util.Collections;

public final class AncestorChainCollector extends ItemFinder
{
    public AncestorChainCollector(DataModelQuery query, boolean checkSpecialCases)
    {
        super(query, checkSpecialCases);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint item)
    {
        final ArrayList<DataPoint> items = new ArrayList<>();
        // The starting item is never added, and a first lookup that returns null gives an empty
        // list.
        while((item = findFirst(item)) != null)
            items.add(item);
        Collections.reverse(items);
        return items;
    }
}
