/*
 * Holds bookmarks as lists of chart hosts keyed by int, starting with an empty map.
 */
package app.document;

import app.render.IntSparseMap;
import java.util.ArrayList;

public final class BookmarkIndex {
    public IntSparseMap<ArrayList<ChartHost>> bookmarks;

    public BookmarkIndex() {
        this.bookmarks = new IntSparseMap<>();
    }
}
