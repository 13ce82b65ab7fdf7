/*
 * Fills the first two inherited left filters with the code pairs 8, 9 and 10, 11.
 */
package app.document;

import app.render.IntSet;

public final class ChartTypeTable extends BufferedDispatcher {
    public ChartTypeTable() {
        leftFilters[0] = new IntSet(new int[]{8, 9});
        leftFilters[1] = new IntSet(new int[]{10, 11});
    }
}
