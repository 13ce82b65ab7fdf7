package app.document;

/**
 * The REF field's work that BookmarkLink hands on (ECMA-376 Part 1, 17.16.5.50: REF inserts the
 * text of a bookmark; \n, \r and \w insert the number of the bookmark's paragraph instead, \p its
 * position above or below the field).
 */
public final class RefFieldSupport {
    private RefFieldSupport() {
    }

    /**
     * The field's part kind (see FieldState.getPartKind): 3 when the result is a paragraph number
     * (\n, \r or \w) of a bookmark whose paragraph is in a list, so the result follows the list
     * numbering rather than the bookmark's text; 0 otherwise.
     */
    public static int countParts(BookmarkLink field, String bookmarkName, boolean numbered) {
        if (!numbered || !app.render.StringUtil.hasText(bookmarkName)) {
            return 0;
        }
        BookmarkRange bookmark = FileOpener.findBookmark(field, bookmarkName);
        if (bookmark == null) {
            return 0;
        }
        Paragraph paragraph = findPicture(bookmark.start, true);
        return paragraph != null && paragraph.getBlock(0).getListId() > 0 ? 3 : 0;
    }

    /**
     * Makes the list labels of the field's document current before a paragraph number is read
     * from them (\n, \r, \w); a text result needs no preparing.
     */
    public static void prepare(BookmarkLink field, boolean numbered) {
        if (numbered) {
            ListRenumberer.apply(field.getDocumentRef().getDocument());
        }
    }

    /**
     * The paragraph a node stands in. A node outside any paragraph (a bookmark start between
     * paragraphs) gives the next paragraph after it when forward is set, else the one before it;
     * null when there is none.
     */
    public static Paragraph findPicture(Node2 node, boolean forward) {
        if (node == null) {
            return null;
        }
        if (node instanceof Paragraph) {
            return (Paragraph) node;
        }
        Node2 ancestor = node.getAncestor(8);
        if (ancestor instanceof Paragraph) {
            return (Paragraph) ancestor;
        }
        if (forward) {
            for (Node2 n = next(node); n != null; n = next(n)) {
                if (n instanceof Paragraph) {
                    return (Paragraph) n;
                }
            }
            return null;
        }
        for (Node2 n = node; n != null; n = n.getParentNode()) {
            for (Node2 p = n.getPreviousSibling(); p != null; p = p.getPreviousSibling()) {
                if (p instanceof Paragraph) {
                    return (Paragraph) p;
                }
            }
        }
        return null;
    }

    /**
     * The plain REF result: the bookmark's text (hidden text left out). A field that stands inside
     * the bookmark it refers to (the bookmark starts before the field, matched, and does not end
     * before it) cannot show it and gives an error result instead. The bookmark's event (set when
     * no switch is given), its paragraph and \f (notes marked by the bookmark) do not change the
     * text written here.
     */
    public static LoadResult buildResult(BookmarkLink field, BookmarkRange bookmark, Event event, Paragraph picture, boolean matched, boolean notes) {
        if (matched) {
            Event before = new Event(field.getDocumentRef().getDocument(), false, field.getDocumentRef(), false);
            PositionLookup end = new PositionLookup(before, bookmark.getEnd());
            end.run();
            if (!end.matched) {
                return new ErrorResult(field, "Error! Not a valid bookmark self-reference.");
            }
        }
        return field.createResult(bookmark, bookmark.getText(false));
    }

    /** The node after node in document order. */
    private static Node2 next(Node2 node) {
        Node2 child = node.getFirstChild();
        return child != null ? child : EventHost.after(node);
    }
}
