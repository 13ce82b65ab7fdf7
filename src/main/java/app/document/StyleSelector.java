/*
 * Holds the state for choosing an entry in an `EntryTable`, along with helpers that check table
 * capacity and whether the selection is special. A selection is special when it has text or its
 * subtypes include 3 or 6.
 */
package app.document;

import app.render.EntryTable;
import app.render.OrderedSet;
import app.render.StringUtil;

public final class StyleSelector
{
    public int counter;

    public EntryTable table;

    public String text;

    public String label;

    public OrderedSet<Integer> types;

    public OrderedSet<Integer> subtypes;
    
    public StyleSelector(EntryTable table2)
    {
        this.table = table2;
    }

    /**
     * True when any element is 3 or 6, and false for an empty set.
     */
    public static boolean hasSpecialType(OrderedSet<Integer> len)
    {
        boolean ret = false;
        for (Integer num : len)
        {
            switch (num)
            {
            case 3:
            case 6:
                ret = true;
                break;
            default:
                break;
            }
        }

        return ret;
    }

    public final boolean isValid()
    {
        // The count is capped at 1024. Below the cap, the table is expanded once when full, and
        // the result depends on whether that freed space.
        if (this.table.count >= 1024)
        {
            return false;
        }
        
        if (!table.hasSpace())
        {
            this.table.expand();
            if (!this.table.hasSpace())
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * `subtypes` must be set before this call.
     */
    public final boolean isSpecial()
    {
        return StringUtil.isNotEmpty(this.text) || hasSpecialType(this.subtypes);
    }
}
