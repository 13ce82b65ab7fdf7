package app.document;

/**
 * Finds a bookmark's other end by name, as IdMatcher does for control words: forward (reverse
 * false) it stops at the first bookmark end of that name and keeps it in found; backward it stops
 * at the bookmark start of that name and keeps it in start. Bookmark names match regardless of case.
 */
public final class BookmarkEndFinder extends DocumentVisitor {
    public String name;
    public boolean reverse;
    public ListLevelNode start;
    public EndNode found;

    public BookmarkEndFinder(String name, boolean reverse) {
        this.name = name;
        this.reverse = reverse;
    }

    @Override
    public int visitEndNode(EndNode endnode) {
        if (!reverse && name.equalsIgnoreCase(endnode.getName())) {
            found = endnode;
            return STOP;
        }
        return CONTINUE;
    }

    @Override
    public int visitListLevel(ListLevelNode node) {
        if (reverse && name.equalsIgnoreCase(node.name)) {
            start = node;
            return STOP;
        }
        return CONTINUE;
    }
}
