/*
 * Pairs a bookmark's start node with its end node and turns the pair into node ranges, table-cell
 * edges and text. When built from the start alone, getEnd finds the end on first use by visiting
 * the whole tree with a BookmarkEndFinder, then caches it. Because of that, getRange, getSpan,
 * getEdge, getText and delete can all throw when no end exists. compute builds an Event from
 * wrap-node bounds and can move its start forward to an unmatched closing node. getEdge switches
 * to cell edges when the start carries its index flag.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

public class BookmarkRange {
    public ListLevelNode start;
    public EndNode end;

    /**
     * The end is known here, so getEnd returns it without searching; a null argument throws
     * NullPointerException carrying that argument's label.
     */
    public BookmarkRange(ListLevelNode startNode, EndNode endNode) {
        java.util.Objects.requireNonNull(startNode, "bookmarkStart");
        this.start = startNode;
        java.util.Objects.requireNonNull(endNode, "bookmarkEnd");
        this.end = endNode;
    }

    /**
     * Always takes the left bound from findWrapNode and the right bound either by climbing or from
     * findWrapNode, then may move the start to an unmatched closing node inside the range. Returns
     * Event.EMPTY when either bound is null.
     */
    public static Event compute(ListLevelNode outerStart, EndNode outerEnd) {
        NodePosition leftBound = XmlUtil.findWrapNode(outerStart, true);
        Node2 node = outerEnd;
        NodePosition rightBound;

        // Only an end whose position is 2 may climb, and then only when one of these conditions
        // holds; since && binds tighter than ||, the kind-8 test pairs only with the grandparent
        // structural test. Otherwise node stays as outerEnd.
        if (outerEnd.position == 2) {
            if (outerEnd.getParentNode().getKind() == 8
                    && WordMlWriter.isStructural(outerEnd.getParentNode().getParentNode())
                    || WordMlWriter.isStructural(outerEnd.getParentNode())
                    || WordMlWriter.isTableLike(outerEnd.getParentNode())
                    || outerEnd.getPlacement() == 4) {

                // Climb while every sibling before the node is a text container other than the start
                climb:
                while (true) {
                    // Scans the siblings left of node; reaching the start or a non-text-container
                    // stops all climbing. A first child has no such siblings, so it climbs to its
                    // parent.
                    for (Node2 sibling = node.getParentNode().firstChild; sibling != node; sibling = sibling.nextSibling) {
                        if ((sibling == outerStart) || !WordMlWriter.isTextContainerKind(sibling
                                .getKind())) {
                            break climb;
                        }
                    }
                    node = node.getParentNode();
                }
            }
            // The climbed node becomes an exclusive right bound.
            rightBound = new NodePosition(node, false, null, null);
        } else {
            rightBound = XmlUtil.findWrapNode(node, false);
        }

        if (leftBound != null && rightBound != null) {
            Event range =
                    new Event(leftBound.node, leftBound.inclusive, rightBound.node, rightBound.inclusive, outerStart);
            NodeIterator3 walker = new NodeIterator3(range);
            // Counts kind-22 nodes not yet matched by a closing node. Example: walking 22, 23, 23
            // raises the depth to 1, the first 23 lowers it back to 0, and the second 23 is the
            // unmatched one that narrows the range.
            int openDepth = 0;

            while (walker.hasNext()) {
                Node2 candidate = walker.nextNode();
                boolean closesRange;
                switch (candidate.getKind()) {
                    case 22:
                        openDepth++;
                        closesRange = false;
                        break;
                    case 23:
                        closesRange = true;
                        break;
                    case 24:
                        // A kind-24 node closes only when its keepSpacing flag is off.
                        closesRange = !((ControlWord2) candidate).keepSpacing;
                        break;
                    default:
                        closesRange = false;
                }

                if (closesRange) {
                    if (openDepth == 0) {
                        // Reached only for a closing node with no open kind 22 before it in the
                        // range. The scan starts at the left bound node when that bound is
                        // exclusive and after it when it is inclusive.
                        NodeTraverser scanner =
                                (!leftBound.inclusive) ? NodeTraverser.at(leftBound.node) :
                                        NodeTraverser.after(leftBound.node);
                        // The first run-level node outside text containers decides the start
                        while (true) {
                            // Non-run-level nodes and text containers are skipped; the first other
                            // node ends the scan, and only a kind-22 node replaces candidate. If
                            // the scan runs out or stops at another kind, the unmatched closing
                            // node itself becomes the inclusive start.
                            if (scanner.moveNext(null, false, true, true, false, false)) {
                                Node2 innerNode = scanner.current;
                                if (!WordMlWriter.isRunLevel(innerNode) ||
                                        WordMlWriter.isTextContainerKind(innerNode
                                                .getKind())) {
                                    continue;
                                }
                                if (innerNode.getKind() == 22) {
                                    candidate = innerNode;
                                    break;
                                }
                            }
                            break;
                        }

                        return new Event(candidate, true, rightBound.node, rightBound.inclusive,
                                outerStart);
                    }
                    // A closing node matched by an earlier kind 22 only lowers the depth.
                    openDepth--;
                }
            }

            // With no unmatched closing node the range is exactly the two bounds.
            return range;
        } else {
            return Event.EMPTY;
        }
    }

    public EndNode getEnd() {
        // The end is resolved once and cached in the field; later calls return it directly.
        if (this.end == null) {
            Node2 localScope = this.start;
            // The search root is the topmost ancestor of the start, or its owner document when the
            // start has no parent.
            if (localScope.getParentNode() == null) {
                localScope = localScope.getOwnerDocument();
            } else {
                while (localScope.getParentNode() != null) {
                    localScope = localScope.getParentNode();
                }
            }

            ListLevelNode startNode = this.start;
            String target = startNode.name;
            // Only a parentless start with no owner document leaves the root null.
            if (localScope == null) {
                throw new NullPointerException("node");
            }

            // The finder visits the whole tree from the root, matching on the start's name and
            // also holding the start node itself.
            BookmarkEndFinder matcher = new BookmarkEndFinder(target, false);
            matcher.start = startNode;
            localScope.accept(matcher);

            EndNode result = matcher.found;
            // A missing end throws with the bookmark's name, so every caller of getEnd can throw
            // this.
            if (result == null) {
                throw new IllegalStateException(StringUtils
                        .format("Cannot find bookmark '{0}' in the document.", target));
            }

            this.end = result;
        }
        return this.end;
    }

    public void delete() {
        // The end is resolved before the start is removed, because getEnd finds its search root by
        // climbing from the start.
        getEnd().remove();
        this.start.remove();
    }

    public final String getText(boolean includeHidden) {
        NodePosition first = this.getEdge(true);
        NodePosition last = this.getEdge(false);
        // Returns an empty string when either edge is null; otherwise extracts the text between
        // the edges, each inclusive as getEdge reports.
        return (first != null && last != null) ? TextExtractor
                .extractFragment(first.node, first.inclusive, last.node, last.inclusive, includeHidden) : "";
    }

    /**
     * Without the start's index flag the edge is the wrap node of the start (first) or of the end.
     * With the flag it is a table cell picked from the start and end columns, or null when none
     * fits.
     */
    public final NodePosition getEdge(boolean first) {
        Node2 edgeNode = first ? this.start : this.getEnd();

        if (this.start.hasIndexFlag()) {
            this.start.hasIndexFlag();
            CellNode cell;
            if (first) {
                // A cell is taken only if at least one column is below the row's cell count, and
                // then the smaller column is used. Example: start column 3, end column 1 and four
                // cells give cell 1.
                Container ancestor = this.start.getAncestor(6);
                ParagraphState state = (ParagraphState) ((ParagraphState.class
                        .isInstance(ancestor)) ? ancestor : null);
                if (state != null && (this.getStartColumn() <
                        state.getCells().getCount() || this
                        .getEndColumn() < state.getCells().getCount())) {
                    int endColumn = this.getEndColumn();
                    int startColumn = this.getStartColumn();
                    cell = state.getCells()
                            .getAt((endColumn < startColumn) ?
                                    this.getEndColumn() : this.getStartColumn());
                } else {
                    cell = null;
                }
            } else {
                // The row is looked up in turn: the end's kind-6 ancestor, then the node just
                // before the end, then the last row of the start's kind-5 ancestor.
                Container ancestor = this.getEnd().getAncestor(6);
                ParagraphState state = (ParagraphState) ((ParagraphState.class
                        .isInstance(ancestor)) ? ancestor : null);
                if (state == null) {
                    Node2 preceding = this.getEnd().getPrecedingNode();
                    state = (ParagraphState) ((ParagraphState.class
                            .isInstance(preceding)) ? preceding : null);
                    if (state == null) {
                        Container outer = this.start.getAncestor(5);
                        Pass2 pass = (Pass2) ((Pass2.class.isInstance(outer)) ? outer : null);
                        if (pass != null) {
                            state = pass.getLastRow();
                        }
                    }
                }

                if (state != null && (this.getStartColumn() <
                        state.getCells().getCount() || this
                        .getEndColumn() < state.getCells().getCount())) {
                    boolean pastLast;
                    // An end column at or past the cell count picks the row's paragraph B instead
                    // of a cell; example: three cells and end column 3 set pastLast.
                    if (state.getCells().getCount() <=
                            this.getEndColumn()) {
                        pastLast = true;
                    } else {
                        pastLast = false;
                    }

                    if (pastLast) {
                        cell = state.getParagraphB();
                    } else {
                        cell = state.getCells()
                                .getAt(this.getEndColumn());
                    }

                    Container startAncestor = this.start.getAncestor(6);
                    ParagraphState startState = (ParagraphState) ((ParagraphState.class
                            .isInstance(startAncestor)) ? startAncestor : null);
                    // When start and end share the row and the chosen cell is the end node itself,
                    // the edge moves to the next sibling row, chosen the same way.
                    if (startState != null && Node2.sameNode(startState, state) &&
                            Node2.sameNode(this.getEnd(), cell)) {
                        ParagraphState nextState = (ParagraphState) state.getNextSibling();
                        if (pastLast) {
                            cell = nextState.getParagraphB();
                        } else {
                            cell = nextState.getCells()
                                    .getAt(this.getEndColumn());
                        }
                    }
                } else {
                    cell = null;
                }
            }

            return (cell != null) ? new NodePosition(cell, true, null, null) : null;
        }

        return XmlUtil.findWrapNode(edgeNode, first);
    }

    public final Event getSpan() {
        // The range is recomputed on each call through getRange.
        Event range = this.getRange();

        Node2 first = range.start.node;
        // A non-flagged kind-9 start widens left over adjacent non-flagged kind-9 siblings;
        // example: kind-9 siblings A, B, C with C the start and A flagged stop at B.
        if (first.getKind() == 9 && !((ListLevelNode) first).hasIndexFlag()) {
            while (true) {
                Node2 previous = first.previousSibling;
                if (previous == null || previous.getKind() != 9 ||
                        ((ListLevelNode) first.previousSibling).hasIndexFlag()) {
                    break;
                }
                first = first.previousSibling;
            }
        }

        Node2 last = range.end.node;
        // A kind-10 end widens right over every adjacent kind-10 sibling.
        if (last.getKind() == 10) {
            while (true) {
                Node2 next = last.nextSibling;
                if (next == null || next.getKind() != 10) {
                    break;
                }
                last = last.nextSibling;
            }
        }

        // Each end is inclusive only when its node has the kind that was widened; the last
        // argument is the first node when it is a ListLevelNode, else null.
        return new Event(first,
                first.getKind() == 9,
                last,
                last.getKind() == 10,
                (ListLevelNode) ((ListLevelNode.class
                        .isInstance(first) ? first : null)));
    }

    public final Event getRange() {
        // Each call resolves the end, which is cached, and recomputes the range, which is not.
        return compute(this.start, this.getEnd());
    }

    /**
     * The end stays null here, so the first getEnd call searches the tree for it.
     */
    public BookmarkRange(ListLevelNode startNode) {
        java.util.Objects.requireNonNull(startNode, "bookmarkStart");
        this.start = startNode;
    }

    /**
     * Both columns come from the start node: the start column is its index and the end column is
     * its level.
     */
    public int getStartColumn() {
        return this.start.getIndex();
    }

    public int getEndColumn() {
        return this.start.getLevel();
    }
}
