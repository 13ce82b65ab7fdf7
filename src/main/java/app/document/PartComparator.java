package app.document;

import java.util.Comparator;

/** Orders the connections from one point by their place among its connections (srcOrd). */
public final class PartComparator implements Comparator<Definition> {
    @Override
    public final int compare(Definition first, Definition second) {
        return Integer.compare(first.srcOrd, second.srcOrd);
    }
}
