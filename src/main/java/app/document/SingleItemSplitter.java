/*
 * Returns a new list holding only the given data point, so each value matches just itself. A null
 * value yields a list containing null.
 */
package app.document;

import java.util.ArrayList;

public final class SingleItemSplitter extends ItemFinder {
    
    
    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint val)
    {
        ArrayList<DataPoint> list = new ArrayList<>();
        
        list.add(val);
        
        list.size();
        
        return list;
    }
    
    public SingleItemSplitter(DataModelQuery dom, boolean primary) {
        super(dom, primary);
    }
}
