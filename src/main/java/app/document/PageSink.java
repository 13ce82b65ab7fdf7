package app.document;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Takes the page flow of a layout build (Document2.buildPageLayout): each step of the
 * PageFlowIterator hands over the current page and the node placed on it. A page met for the first
 * time is added to the layout view as its next page; the nodes are kept per page in document order,
 * and the footnotes and endnotes met on the way are kept as the view's note parts.
 */
public final class PageSink {
    public final LayoutView view;
    public final ArrayList<PageBox> pages = new ArrayList<>();
    private final IdentityHashMap<PageBox, List<Node2>> content = new IdentityHashMap<>();

    public PageSink(LayoutView view) {
        this.view = view;
    }

    public void append(PageBox page, Node2 node) {
        List<Node2> nodes = content.get(page);
        if (nodes == null) {
            nodes = new ArrayList<>();
            content.put(page, nodes);
            pages.add(page);
            view.addPage(page);
        }
        if (node != null) {
            nodes.add(node);
            if (node instanceof Footnote) {
                // Footnote type 0 is a footnote, any other an endnote (as NoteReference reads it).
                if (((Footnote) node).type == 0) {
                    if (view.footnoteParts == null) {
                        view.footnoteParts = new ArrayList<>();
                    }
                    view.footnoteParts.add(node);
                } else {
                    if (view.endnoteParts == null) {
                        view.endnoteParts = new ArrayList<>();
                    }
                    view.endnoteParts.add(node);
                }
            }
        }
    }

    /** The nodes placed on a page, in document order (empty for a page this sink never took). */
    public List<Node2> nodesOf(PageBox page) {
        List<Node2> nodes = content.get(page);
        return nodes != null ? nodes : new ArrayList<Node2>();
    }
}
