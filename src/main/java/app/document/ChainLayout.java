/*
 * Lays out a chain of linked Container2 nodes that starts at the source edge. The constructor
 * copies X and Y from a spacing rule when the container carries the XmlUtil flag. apply first
 * walks the chain and collects its members that are not skipped. It then gathers the range-marker
 * SourceRefNode items from the last line of each member and lays out clones of them on a cloned
 * line inside a ChainWrapper. Finally, unless the clip mode is 3, it runs ItemLayout over each
 * edge of the chain between nl.begin and nl.finish.
 */
package app.document;

import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;

public final class ChainLayout extends LayoutNode2 {

    public ChainLayout(Edge t) {
        super(t);

        final Container2 a = (Container2) t;

        if (XmlUtil.hasFlag(a)) {

            Spacing ph;

            // Box type 16 means the container is itself a BlockBox and supplies the spacing.
            // Otherwise the edge's block does.
            if (t.getContainer().getBoxType() == 16) {
                ph = ((BlockBox) t.getContainer()).getSpacing(false);
            } else {
                ph = t.getBlock().getSpacing(false);
            }

            if (ph != null) {
                // The lookup key is the grandparent block reached through the LayoutRun parent. A
                // null spacing or a null entry leaves X and Y as the superclass constructor set
                // them.
                final SpacingEntry rs = ph.find((LayoutBlock) ((LayoutRun) a.parent).parent);
                if (rs != null) {

                    SpacingRule ev = rs.getRule();
                    setX(ev.config.parent);
                    setY(ev.config.size);

                }
            }

        }

    }

    @Override
    public final void apply(RenderTarget nl) {

        // Holds the chain members in order of the walk.
        ArrayList<Container2> a1 = new ArrayList<Container2>();

        Container2 a = (Container2) this.source;

        while (a != null) {

            if (!ItemLayout.isSkipped(a)) {

                a1.add(a);

            }

            // This check comes before advancing, so the container whose parent has no next sibling
            // is still collected and ends the walk. A next edge that is not a Container2 also ends
            // it.
            if (a.parent.hasNoNext()) {
                break;
            }

            Edge following = a.getNextEdge();
            a = (following instanceof Container2) ? (Container2) following : null;

        }

        if (a1.size() > 0) {

            // a4 collects range markers across all members. an keeps the last line of the first
            // member, which serves as the template for the cloned line.
            ArrayList<SourceRefNode> a4 = new ArrayList<SourceRefNode>();

            Container4 an = null;

            for (Container2 c : a1) {

                Edge a2;

                // last item of the preceding container's last line, where the scan stops
                a2 = c.getPrevEdge();
                Container2 before = (a2 instanceof Container2) ? (Container2) a2 : null;
                if (before != null) {
                    a2 = ((BlockBox) before.lastChild).lastChild;
                    a2 = (a2 instanceof Container4) ? a2 : null;
                }
                Container4 a5 = (a2 instanceof Container4) ? (Container4) a2 : null;
                BoxItem2 e = (a5 != null) ? (BoxItem2) a5.lastChild : null;

                // The member's last BlockBox child supplies the member's own last line, a6.
                a2 = c.lastChild;
                a2 = (a2 instanceof BlockBox) ? a2 : null;
                a2 = ((BlockBox) a2).lastChild;

                Container4 a6 = (a2 instanceof Container4) ? (Container4) a2 : null;

                if (an == null) {
                    an = a6;
                }

                // The cursor starts at the last item of this member's last line and runs until it
                // meets e. When there is no preceding container, e is null, so the first
                // non-BoxItem2 edge or the end of the cursor stops the scan.
                ItemCursor a10 = c.getRootNode().createCursor();

                a10.moveTo((BoxItem2) a6.lastChild);

                while (a10.hasNext()) {

                    Edge current = a10.next();
                    BoxItem2 item = (current instanceof BoxItem2) ? (BoxItem2) current : null;
                    if (item == e) {
                        break;
                    }
                    // Only items flagged as a range start or a range end, and only those that are
                    // SourceRefNode, are kept.
                    if (!item.isRangeStart() && !item.isRangeEnd()) {
                        continue;
                    }

                    SourceRefNode ref = (item instanceof SourceRefNode) ? (SourceRefNode) item : null;
                    if (ref == null) {
                        continue;
                    }

                    a4.add(ref);

                }

            }

            if (a4.size() > 0) {

                // The cloned line takes the parent and the container of the first member's last
                // line, and rank -1.
                LayoutNode3 a2 = an.parent;
                ContainerBox a6 = an.getContainer();
                Edge cloned = an.cloneNode();
                Container4 a3 = (cloned instanceof Container4) ? (Container4) cloned : null;
                a3.parent = a2;
                a3.setContainer(a6);
                a3.rank = -1;

                // Each collected marker is replaced by a clone owned by the same inline as its
                // source. The relinking below therefore touches only the clones.
                for (int i = 0; i < a4.size(); i++) {

                    InlineNode a5 = a4.get(i).getInline();
                    Edge copy = a4.get(i).cloneNode();
                    a4.set(i, (copy instanceof SourceRefNode) ? (SourceRefNode) copy : null);
                    a4.get(i).setOwner(a5);

                }

                // The collected order is reversed before linking. Example: collected r1, r2, r3
                // end up linked r3 to r2 to r1, with r3 as the line's first item.
                Collections.reverse(a4);

                // Neighbours are linked both ways, and each clone gets the cloned line as its
                // container. The outer prev of the first clone and the outer next of the last
                // clone are not set here.
                for (int i = 0; i < a4.size(); i++) {

                    if (i > 0) {
                        a4.get(i - 1).next = a4.get(i);
                        a4.get(i).prev = a4.get(i - 1);
                    }
                    if (i < a4.size() - 1) {
                        a4.get(i + 1).prev = a4.get(i);
                        a4.get(i).next = a4.get(i + 1);
                    }

                    a4.get(i).setContainer(a3);

                }

                a3.first = a4.get(0);
                a3.last = (Edge) CommonUtils.getFromEnd(a4, -1);

                ChainWrapper a5 = new ChainWrapper(a3);

                nl.enter(a5);
                new TextRunLayout(a3, 0L).apply(nl);
                nl.leave(a5);

            }

        }

        // Clip mode 3 skips the whole pass. Mode 2 is evaluated again for each edge, and any other
        // mode lays out every edge.
        int cm = getClipMode((Container2) this.source);

        if (cm == 3) {
            return;
        }

        nl.begin(this);

        Edge first = (Container2) this.source;

        boolean end = false;
        // this.next moves to each edge in turn. When the loop ends it holds the edge after the
        // chain's last member, or null.
        while (true) {
            this.next = first;
            if (end) {
                break;
            }
            if (this.next == null) {
                break;
            }

            // Once cm leaves 2 it stays fixed for the rest of the chain. Example: if the second
            // edge yields 3, every later edge is skipped; if it yields 0, every later edge is laid
            // out.
            if (cm == 2) {
                cm = getClipMode(this.next);
            }
            if (cm != 3) {
                new ItemLayout(this.next).apply(nl);
            }

            // The chain ends at the edge whose owner has no next sibling.
            end = this.next.getOwner().hasNoNext();
            first = this.next.getNextEdge();
        }

        nl.finish(this);

    }

}
