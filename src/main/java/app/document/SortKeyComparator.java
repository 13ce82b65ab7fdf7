package app.document;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final RunEntry lhs = (RunEntry)o1;
        final RunEntry rhs = (RunEntry)o2;
        // Weighs the runs as start*1000 + end*100 + flags, so (1, 2, 3) scores 1203 and sorts before
        // (1, 3, 0) at 1300.
        return lhs.start * 1000 + lhs.end * 100 + lhs.flags - (rhs.start * 1000 + rhs.end * 100 + rhs.flags);
    }
}
