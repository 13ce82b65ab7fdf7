package app.document;

import java.util.ArrayList;

/**
 * Bookmark helpers of the reference fields.
 */
public final class Bookmarks {

    private Bookmarks() {
    }

    /**
     * The position of a bookmark relative to the field that refers to it, as a reference field's
     * \p switch shows it: "above" when the bookmark starts before the field in the document,
     * "below" otherwise.
     */
    public static String formatRange(FieldState field, BookmarkRange bookmark) {
        return precedes(bookmark.start, field.getDocumentRef()) ? "above" : "below";
    }

    /** True when a comes before b in document order; a node comes before its own descendants. */
    private static boolean precedes(Node2 a, Node2 b) {
        ArrayList<Node2> pathA = pathFromRoot(a);
        ArrayList<Node2> pathB = pathFromRoot(b);
        int depth = 0;
        while (depth < pathA.size() && depth < pathB.size() && pathA.get(depth) == pathB.get(depth)) {
            depth++;
        }
        if (depth == pathA.size()) {
            // a is b or one of its ancestors.
            return depth < pathB.size();
        }
        if (depth == pathB.size()) {
            return false;
        }
        // The first differing ancestors are siblings: a precedes when its one comes first.
        Node2 branchB = pathB.get(depth);
        for (Node2 n = pathA.get(depth).nextSibling; n != null; n = n.nextSibling) {
            if (n == branchB) {
                return true;
            }
        }
        return false;
    }

    private static ArrayList<Node2> pathFromRoot(Node2 node) {
        ArrayList<Node2> path = new ArrayList<>();
        for (Node2 n = node; n != null; n = n.getParentNode()) {
            path.add(0, n);
        }
        return path;
    }
}
