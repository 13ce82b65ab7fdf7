package app.document;

/**
 * The laid-out run of a tab item (TextRunLayout makes one for items of type 9244/9245): drawn by
 * DocumentRenderer as a blank run, a tab mark when marks are shown, and its leader.
 */
public class ListItemRun extends MediaItem {
    public ListItemRun(Edge source) {
        super(source);
    }
}
