package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

/** A copyable list of property maps.
 */
public final class ItemList3 implements Copyable, Iterable<PropertyMap> {
    
    /** The property maps in order.
     */
    public ArrayList<PropertyMap> items;
    
    
    /** Creates an empty list.
     */
    public ItemList3() {
        items = new ArrayList<PropertyMap>();
    }

    /** Returns the item at the given index.
     */
    public final PropertyList getItem(int index) {
        return (PropertyList) items.get(index);
    }
    
    
    /** Returns the number of items.
     */
    public final int getCount() {
        return items.size();
    }


    @Override
    public final Copyable copy() {
        ItemList3 instance = new ItemList3();

        for (int i = 0; i < items.size(); i++) {
			final PropertyMap item = getItem(i).duplicate();
            MathUtil.addItem(instance.items, item);
        }

        return instance;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;

        for (PropertyMap item : items) {
            if (item != null) {
                hashCode = hashCode * 397 ^ item.hashCode();
            }
        }

        return hashCode;
    }
    
    
    @Override
    public final boolean isEmpty() {
        return false;
    }

	@Override
	public final Iterator<PropertyMap> iterator() {
		return items.iterator();
	}
}
