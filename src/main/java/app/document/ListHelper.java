package app.document;

/**
 * Makes the document lists HTML list items go into (HtmlTreeBuilder).
 */
public final class ListHelper {
    private ListHelper() {
    }

    /**
     * A new nine-level list in lists whose abstract list records templateId as its template code
     * (w:tmpl, LayoutPosition3.depth); its levels are formatted by the items' markers.
     */
    public static StyleRun addList(ListCollection lists, int templateId) {
        StyleRun list = lists.addList(1);
        list.getStyleCache().depth = templateId;
        return list;
    }
}
