package app.document;

/**
 * The code of a PAGEREF field (field type 37): the bookmark whose page it shows is its first
 * argument. The page-number pass records the bookmark's start node on it when it resolves the
 * field.
 */
public class RefFieldCode extends FieldState implements BookmarkAware {
    /** The start node of the referenced bookmark, once the field has been resolved. */
    public Node2 bookmarkStart;

    public String getBookmarkName() {
        return getLayout().textOf(0);
    }
}
