package app.document;

/**
 * The list level an HTML list item's marker names: index is the level (0 to 8); listId is the
 * list the item asks to continue, null when it names none. Items with the same list id share the
 * document lists that HtmlTreeBuilder keeps for it (ListRegistry.listsById).
 */
public final class LevelRef {
    public final int index;
    public Integer listId;

    public LevelRef(int index) {
        this.index = index;
    }
}
