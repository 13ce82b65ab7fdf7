/*
 * Keeps an ordered list of ListEntry items with value equality, hashing and a deep copy. equals
 * compares entries pairwise by measure and by twips divided by 20, using a near-equality test.
 * hashCode mixes each entry's kind and twips in list order. copy clones the object, then replaces
 * the list with copies of every entry.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public class DbItemList implements Copyable, Cloneable
{
    public ArrayList<ListEntry> items = new ArrayList<>();
    
    @Override
    public boolean equals(Object obj) {

        if (app.render.MathUtil.isSame(null, obj))
        {
            return false;
        }

        if (app.render.MathUtil.isSame(this, obj))
        {
            return true;
        }

        // Exact class check, so an instance of any subclass never equals a DbItemList, even with
        // the same entries.
        if (obj.getClass() != DbItemList.class)
        {
            return false;
        }

        final DbItemList list = (DbItemList) obj;

        if (items.size() == list.items.size())
        {
            for (int i = 0; i < items.size(); ++i)
            {
                // Entries are compared in order. Twips are divided by 20 before the tolerant
                // comparison, so 30 twips compares as 1.5.
                if (!app.render.MathUtils.nearlyEqual(get(i).measure(), list.get(i).measure()) || 
                !app.render.MathUtils.nearlyEqual((double)get(i).twips / (double)20, (double)list.get(i).twips / (double)20))
                {
                    return false;
                }    
            }

            return true;
        }

        return false;
    }
    
    @Override
    public int hashCode()
    {
        int hash = 0;
        
        for (int i = 0; i < items.size(); ++i)
        {
            // The order of entries changes the result. For one entry with kind 1 and twips 2, hash
            // becomes 1 * 397 + 0 = 397, then 397 ^ 2 = 399.
            hash = get(i).kind * 397 + hash;
            hash = hash ^ get(i).twips;
        }
        
        return hash;
    }

    @Override
    public Copyable copy()
    {
        Object p;

        try {
            p = this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException((Throwable)e);
        }

        DbItemList m = (DbItemList) p;
        // clone leaves the copy pointing at the same list, so a fresh list is assigned before
        // adding entries. Without this, the copy and the original would share one list.
        m.items = new ArrayList<>();

        ArrayList<ListEntry> items = this.items;

        Iterator iterator = items.iterator();

        while (iterator.hasNext())
        {
            ListEntry entry = (ListEntry)iterator.next();

            ListEntry s = entry.copy();
            

            // The copies of the entries are added in the same order as in the source list.
            app.render.MathUtil.addItem(m.items, s);
        }

        return (Copyable)m;
    }

    @Override
    @Deprecated
    public boolean isReadOnly() {
        return false;
    }

    public final ListEntry get(int i)
    {
        return items.get(i);
    }

    public final int count()
    {
        return items.size();
    }
}
