/*
 * Orders SortableItem objects by sortKey through MathUtil.compare, and any other argument type
 * fails the cast with a ClassCastException.
 */
package app.document;

import app.render.MathUtil;
import java.util.Comparator;

public final class OrderComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        SortableItem first = (SortableItem)object1;
        SortableItem second = (SortableItem)object2;
        return MathUtil.compare(first.sortKey, second.sortKey);
    }

}
