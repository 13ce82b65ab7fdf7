/*
 * List of FormatState5 entries with a count, indexed access and a peek that reads from the end.
 */
package app.document;

import app.util.CommonUtils;

import java.util.ArrayList;

public final class WrapList
{
    public ArrayList<FormatState5> items = new ArrayList<FormatState5>();

    public final FormatState5 peek()
    {
        // An empty list yields null instead of reaching getFromEnd.
        return items.size() > 0 ? (FormatState5) CommonUtils.getFromEnd(items, -1) : null;
    }

    public final int size()
    {
        return items.size();
    }

    public final FormatState5 get(int index)
    {
        return items.get(index);
    }
}
