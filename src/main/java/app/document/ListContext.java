package app.document;

import java.util.ArrayList;

/**
 * The HTML import's list state for one document builder (HtmlTreeBuilder.processListElement):
 * the lists open now, innermost last, the registry of document lists made for their items, the
 * element context whose styles the items take, whether list indents are ignored, the base indent
 * items are laid out from, and the layout and depth of the items open now.
 */
public final class ListContext {
    public final DocumentBuilder builder;
    public final ElementContext context;
    public final ListRegistry registry = new ListRegistry();
    public final ArrayList<ListState> openLists = new ArrayList<>();
    public final boolean ignoreIndents;
    public final double baseIndent;
    public boolean paragraphList;
    public ListItemLayout itemLayout;
    public int itemDepth;
    private int templateCount;

    public ListContext(DocumentBuilder builder, ElementContext context, boolean ignoreIndents, double baseIndent) {
        this.builder = builder;
        this.context = context;
        this.ignoreIndents = ignoreIndents;
        this.baseIndent = baseIndent;
        this.registry.document = builder.document;
    }

    /**
     * Opens a list for an ol or ul tag (implicit: opened by an item with no list around it). Its
     * items take the level below the list it is opened in, numbers start at 1, and it gets a
     * template id of its own, so its document lists are not shared with another list's.
     */
    public void startList(String tagName, boolean implicit) {
        ListState list = new ListState();
        list.defaultStyle = LevelStyle.forTag(tagName);
        list.implicit = implicit;
        list.nested = !openLists.isEmpty();
        list.levelNumber = Math.min(openLists.size(), 8);
        list.templateId = ++templateCount;
        openLists.add(list);
    }

    /** Closes the innermost open list. */
    public void finishList() {
        openLists.remove(openLists.size() - 1);
    }

    public ListState currentList() {
        return openLists.isEmpty() ? null : openLists.get(openLists.size() - 1);
    }

    /** The level the current element's list-style-type names, or null when it names none. */
    public LevelStyle currentStyle() {
        return LevelStyle.forKeyword(context.style().getKeyword("list-style-type"));
    }

    /** The level of the innermost open list's items, -1 while no list is open. */
    public int level() {
        ListState list = currentList();
        return list == null ? -1 : list.levelNumber;
    }

    public Length getMarginLeft() {
        return context.style().getLengthValue("margin-left");
    }

    /** True when a format or content value gives marker text: not empty, none or normal. */
    public static boolean isUsableFormat(String value) {
        return value != null && !value.isEmpty() && !"none".equalsIgnoreCase(value) && !"normal".equalsIgnoreCase(value);
    }

    /** The first child of the element with inline content, or null when it has none. */
    public static DomNode firstContentNode(HtmlElement element) {
        if (element.childNodes == null) {
            return null;
        }
        for (DomNode node : element.childNodes) {
            if (node.hasInlineContent()) {
                return node;
            }
        }
        return null;
    }
}
