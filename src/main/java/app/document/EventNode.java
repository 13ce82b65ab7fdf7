/*
 * Tree of nodes that route components to the nearest active ancestor. Paragraph components are
 * collected in that node's items until a Pass2 handler arrives. The first Pass2 becomes the
 * handler together with its target. Any later Pass2 that isn't the same as the handler sets
 * handled, and handled stays set. Components of any other type are ignored.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class EventNode {

    public EventNode parent;
    public PaddingSet bounds;
    public Pass2 handler;
    public PaddingSet target;
    public ArrayList<OwnedItem> items;
    public boolean handled;

    public EventNode(EventNode parentNode, PaddingSet boundsSet) {

        parent = parentNode;
        bounds = boundsSet;
        items = new ArrayList<>();
    }

    public final PaddingSet getItemTarget(int i) {
        return ((OwnedItem)items.get(i)).target;
    }

    public final Paragraph getItemOwner(int i) {
        return ((OwnedItem)items.get(i)).owner;
    }

    /**
     * The search starts at this node; if it and every ancestor are inactive, nothing is recorded.
     */
    public final void dispatch(Container comp, PaddingSet bs) {
        int j = 0;
        EventNode node = this;

        // walk up to the nearest active node
        for (; node != null && !node.bounds.isActive(); node = node.parent) {}

        if (node == null)
            return;

        Paragraph img = Paragraph.class.isInstance(comp) ? (Paragraph) comp : null;
        if (img != null) {
            // Once a handler is set, further paragraphs on this node are dropped.
            if (node.handler == null) {

                OwnedItem entry = new OwnedItem(img, bs);

                // An existing entry for the same paragraph is removed, so each paragraph appears
                // at most once and moves to the end with its newest target.
                for (j = 0; j < node.items.size(); j++)
                    if (((OwnedItem)node.items.get(j)).owner == entry.owner)
                        break;
                if (j < node.items.size())
                    node.items.remove(j);
                MathUtil.addItem(node.items, entry);
            }
            return;
        }

        Pass2 pass = Pass2.class.isInstance(comp) ? (Pass2) comp : null;

        if (pass != null) {
            if (node.handler == null) {

                node.handler = pass;
                node.target = bs;
            } else if ((!node.handled) && (!pass.isSameAs(node.handler))) {

                node.handled = true;
            }
        }
    }
}
