package app.document;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final SortKey lhs = (SortKey)o1;
        final SortKey rhs = (SortKey)o2;
        // Weighs the keys as primary*1000 + secondary*100 + tertiary, so (1, 2, 3) scores 1203 and
        // sorts before (1, 3, 0) at 1300.
        return lhs.primary * 1000 + lhs.secondary * 100 + lhs.tertiary - (rhs.primary * 1000 + rhs.secondary * 100 + rhs.tertiary);
    }
}
