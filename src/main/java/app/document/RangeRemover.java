/*
 * Deletes the nodes of an Event range and can then join the containers left at its edges with
 * their neighbors. A ToolLoop walk sorts the visited nodes: those reported to onIdle and onFail
 * are queued in insertedNodes, and containers reported to onSuccess are kept in removedNodes. run2
 * runs the walk, removes the queued nodes only once it has returned, and then applies the join
 * mode. Mode 0 leaves the containers alone, 1 keeps each neighbor and deletes the container, and 2
 * mostly keeps the container and deletes the neighbor.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public class RangeRemover extends ToolLoop {
    /**
     * Enables isBookmarkRange; removeRange always passes false.
     */
    public boolean flag;
    public ArrayList<Node2> insertedNodes;
    public ArrayList<Container> removedNodes;
    public int joinMode;
    public boolean hasInvalidRange;

    public RangeRemover(Event range, int joinMode, boolean flag) {
        super(range);
        this.insertedNodes = new ArrayList<Node2>();
        this.removedNodes = new ArrayList<Container>();
        // Table-column ranges are rejected before joinMode and flag are set.
        if (range.isTableColumn()) {
            throw new IllegalArgumentException("Table column bookmark range removal is not supported.\r\nParameter name: range");
        } else {
            this.joinMode = joinMode;
            this.flag = flag;
        }
    }

    public static void removeRange(Node2 start, boolean includeStart, Node2 end, boolean includeEnd, int joinMode) {
        Event range = new Event(start, includeStart, end, includeEnd);
        RangeRemover remover = new RangeRemover(range, joinMode, false);
        remover.run2();
    }

    public final void run2() {
        this.run();
        for (Node2 node : this.insertedNodes) {
            node.remove();
        }

        applyJoin(this.joinMode);
    }

    @Override
    public final void onSuccess() {
        Node2 current = this.current();
        // The owner container of a flagged start node is not kept for joining.
        if (!this.isBookmarkRange(current)) {
            MathUtil.addItem(this.removedNodes, (Container) current);
        }

    }

    @Override
    public void onIdle() {
        if (!this.hasInvalidRange) {
            Node2 current = this.current();
            MathUtil.addItem(this.insertedNodes, current);
        }

    }

    @Override
    public final void onFail() {
        if (!this.hasInvalidRange) {
            if (this.isBookmarkRange(this.current())) {
                // A flagged owner container stays in place and only its content is queued; e.g.
                // for owner, composite child A, level 6 grandchild B, the loop descends to A only,
                // queues A's following siblings, then every child of A including B.
                Container container = (Container) this.current();

                Node2 child;
                // Descend through nested composite first children, collecting the siblings that follow each one
                while ((child = container.firstContentChild()) != null && child.isComposite() && child.level() != 6) {
                    container = (Container) child;
                    for (Node2 sibling = child.nextSibling; sibling != null; sibling = sibling.nextSibling) {
                        MathUtil.addItem(this.insertedNodes, sibling);
                    }
                }

                for (Node2 node : (Container<Node2>) container) {
                    MathUtil.addItem(this.insertedNodes, node);
                }
            } else {
                Node2 current = this.current();
                MathUtil.addItem(this.insertedNodes, current);
            }

        }
    }

    public static void unlinkBetween(Node2 start, Node2 end) {
        // end, when given, must follow start among the same siblings; null removes start and every
        // sibling after it.
        if (end != null && end.getParent() != start.getParent()) {
            throw new IllegalArgumentException("Start and end nodes must have the same parent.");
        } else {
            Node2 next;
            for (Node2 node = start; node != end; node = next) {
                next = node.nextSibling;
                node.remove();
            }
        }
    }

    public static void moveColumnCells(SectionNode source, SectionNode target) {
        for (RunElement element : source.getHeadersFooters().toItemArray()) {
            RunElement existing = target.getHeadersFooters().findById(element.getPriority());
            // Source items replace a target item of the same priority only if it reports
            // isNotDone; e.g. source items 1 and 3 with a done target item 1 append only 3.
            if (existing == null || existing.isNotDone()) {
                if (existing != null) {
                    existing.remove();
                }

                target.appendChild(element);
            }
        }

    }

    public final boolean isBookmarkRange(Node2 a) {
        Node2 startNode = this.range.start.node;
        return this.flag && WordMlWriter.isTextContainerKind(startNode.kind()) && startNode.getOwnerNode() == a && startNode.level() != 6;
    }

    public final void applyJoin(int mode) {
        switch (mode) {
            case 0:
                return;
            case 1:
                for (Container node : this.removedNodes) {
                    // Containers no longer attached are skipped.
                    if (node.getParent() == null) {
                        continue;
                    }

                    Node2 neighbor;
                    // Level 6 containers use fallbackNode instead of a marker node; a missing
                    // neighbor, kind 5 on either side or a kind 28 neighbor skips the join.
                    if (node.level() != 6) {
                        neighbor = node.getMarkerNode();
                    } else {
                        neighbor = node.fallbackNode;
                    }

                    if (neighbor != null && neighbor.kind() != 5 && node.kind() != 5 && neighbor.kind() != 28) {
                        Node2 after;
                        // A composite neighbor serves as the container with its last child as
                        // anchor; a leaf neighbor is itself the anchor and its parent the
                        // container.
                        if (neighbor.isComposite()) {
                            after = ((Container) neighbor).lastChild;
                        } else {
                            after = neighbor;
                            neighbor = neighbor.getParent();
                        }

                        // Sections (kind 2) are joined through their bodies, and the node's
                        // header/footer items are offered to the following section, if any, before
                        // the node goes.
                        if (node.kind() == 2) {
                            SectionNode neighborContent = (SectionNode) neighbor;
                            SectionNode nodeContent = (SectionNode) node;
                            Container nodeBody = nodeContent.getBody();
                            Container neighborBody = neighborContent.getBody();
                            neighborBody.removeRange(nodeBody.firstChild, null, neighborBody.lastChild);
                            Node2 next = nodeContent.nextSibling;
                            if (next != null) {
                                moveColumnCells(nodeContent, (SectionNode) next);
                            }
                        } else {
                            Container neighborContainer = (Container) neighbor;
                            neighborContainer.removeRange(node.firstChild, null, after);
                            if (node.level() != 6) {
                                neighborContainer.removeRange(node.getMarkerNode().nextSibling, node, after);
                            }
                        }

                        // Whatever the branch, a mode 1 join ends by deleting the node and keeping
                        // the neighbor.
                        node.remove();
                    }
                }

                return;
            case 2:
                for (Container node : this.removedNodes) {
                    Node2 neighbor;
                    if (node.level() != 6) {
                        neighbor = node.getMarkerNode();
                    } else {
                        neighbor = node.fallbackNode;
                    }

                    // Unlike mode 1, the kind 28 test here is on the node, not the neighbor, and a
                    // leaf neighbor is always replaced by its parent.
                    if (node.getParent() != null && neighbor != null && node.kind() != 5 && neighbor.kind() != 5 && node.kind() != 28) {
                        if (!neighbor.isComposite()) {
                            neighbor = neighbor.getParent();
                        }

                        if (node.kind() == 2) {
                            SectionNode neighborContent = (SectionNode) neighbor;
                            SectionNode nodeContent = (SectionNode) node;
                            Container neighborBody = neighborContent.getBody();
                            Container nodeBody = nodeContent.getBody();
                            // For sections the node is kept: the neighbor's body children go to
                            // the node's body, its header/footer items are offered to the node,
                            // then the neighbor section is deleted.
                            nodeBody.moveChildren(neighborBody.firstChild, null, nodeBody.firstChild, false);
                            moveColumnCells(neighborContent, nodeContent);
                            neighborContent.remove();
                        } else {
                            Container neighborContainer = (Container) neighbor;
                            if (node.level() != 6) {
                                node.moveChildren(neighborContainer.nextSibling, node, node.firstChild, false);
                            }

                            // A kind 27 node sitting directly in its neighbor is the exception:
                            // its children go to the neighbor and the node is deleted, with
                            // tracking paused on the document base and resumed in finally even if
                            // the move throws.
                            if (node.kind() == 27 && neighborContainer == node.getParent()) {
                                BaseNode2 base = node.getDocumentBase();
                                base.suspendTracking(0);

                                try {
                                    neighborContainer.moveChildren(node.firstChild, null, node, false);
                                } finally {
                                    base.resumeTracking(0);
                                }

                                node.remove();
                            } else {
                                Document2 document = neighborContainer.getDocument();
                                int readerCount = document.readerCount;
                                // The document scope is closed in finally even if the move throws;
                                // afterwards the neighbor is deleted and the node kept.
                                document.beginScope(0);

                                try {
                                    node.moveChildren(neighborContainer.firstChild, null, node.firstChild, false);
                                } finally {
                                    document.endScope(0);
                                }

                                neighborContainer.remove();
                            }
                        }
                    }
                }

                return;
            default:
                // run2 calls this after the queued nodes are removed, so an invalid mode throws
                // with the range already deleted.
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: joinMode");
        }
    }
}
