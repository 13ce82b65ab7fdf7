package app.document;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final RunEntry lhs = (RunEntry)o1;
        final RunEntry rhs = (RunEntry)o2;
        // Orders the runs by start, then end, then flags, so (1, 2, 3) sorts before
        // (1, 3, 0).
        if (lhs.start != rhs.start) return lhs.start < rhs.start ? -1 : 1;
        if (lhs.end != rhs.end) return lhs.end < rhs.end ? -1 : 1;
        return lhs.flags < rhs.flags ? -1 : (lhs.flags == rhs.flags ? 0 : 1);
    }
}
