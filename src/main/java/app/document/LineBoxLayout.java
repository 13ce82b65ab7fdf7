/*
 * Lays out a connector's chain of Container4 boxes as leaf items and turns the current selection
 * into rectangles. apply walks from the connector's target up to its end node, resolving kind-8
 * edges through their inline node, and emits one positioned LeafLayout per new parent between
 * visit and endVisit. buildBoxes reads the cursor owner's start and end markers from getContext.
 * With no start marker it returns one rectangle; otherwise it returns one per line, clipped to the
 * visitor's cell through findBoundaryNode, plus copies on hidden sibling containers of breakable
 * runs. Packed positions hold x in the low 32 bits and y in the high 32 bits.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class LineBoxLayout extends LayoutNode2 {
    public LineBoxLayout(ConnectorNode og) {
        super(og);
    }

    /**
     * visit comes first and endVisit runs once, on the only exit, so nw sees every child
     * LeafLayout between the two calls.
     */
    @Override
    public final void apply(RenderTarget nw) {
        nw.visit(this);
        ConnectorNode og = (ConnectorNode) source;
        Edge start = og.target;
        Container4 first;
        // A kind-8 target is resolved through the inline node of its run's owning LayoutBlock; if
        // there is none, or that node's target has a type code in CodeRanges, nothing is emitted.
        if (start.getKind() == 8) {
            InlineNode inline =
                    XmlUtil.getInlineNode((LayoutBlock) ((LayoutRun) ((Container2) start).owner).owner);
            if (inline != null && !CodeRanges.contains(((BoxItem2) inline.node.target).getTypeCode())) {
                first = inline.node;
            } else {
                first = null;
            }
        } else {
            first = (Container4) start;
        }

        ContainerBox view = null;
        Container4 current = null;
        // sum starts at the first container's index and grows by the size of each container left
        // behind, skipped ones included; index 10 followed by sizes 4 and 6 gives offsets 10, 14
        // and 20.
        int sum = 0;
        while (true) {
            boolean next;
            if (first != null) {
                if (current == null) {
                    sum = first.index;
                    current = first;
                    next = true;
                } else {
                    Edge nextEdge = current.getNextEdge();
                    int size = current.size;
                    if (nextEdge == null) {
                        next = false;
                    } else if (nextEdge.getKind() == 8) {
                        InlineNode inline =
                                XmlUtil.getInlineNode((LayoutBlock) ((LayoutRun) ((Container2) nextEdge).owner).owner);
                        if (inline == null
                                || CodeRanges.contains(((BoxItem2) inline.node.target).getTypeCode())) {
                            next = false;
                        } else {
                            current = inline.node;
                            sum += size;
                            next = true;
                        }
                    } else {
                        current = (Container4) nextEdge;
                        sum += size;
                        next = true;
                    }
                }
            } else {
                next = false;
            }

            // The end node itself never gets an item.
            if (!next || current == og.endNode) {
                nw.endVisit(this);
                return;
            }

            // one item per inline parent
            if (view != null && current.parent == view.parent) {
                // view changes only when an item is emitted, so consecutive containers that share
                // its parent are all skipped while still adding to sum.
                continue;
            }

            LeafLayout item = new LeafLayout(current);
            // Bounds and sum are packed into one long; the low 32 bits are read as raw float bits
            // for x, and unpackY supplies y.
            long packedPointInt = app.render.MathUtil.packIntPoint(current.bounds, sum);
            packedPointInt = app.render.GraphicsUtils.packThousandthsPoint(packedPointInt);
            float x = Float.intBitsToFloat((int)packedPointInt);
            item.setX(x);
            float y =
                    app.render.MathUtil.unpackY(packedPointInt);
            item.setY(y);
            item.apply(nw);
            view = current;
        }
    }

    @Override
    public final app.render.Bounds getBounds() {
        return new app.render.Bounds(0.0f, 0.0f, getWidth(),
                getHeight());
    }

    /**
     * The source's layer must be a TextLayer; its cursor owner holds the start and end markers
     * used below.
     */
    public final CharIndexCursorOwner getContext() {
        return ((TextLayer) source.getLayer()).getCursorOwner();
    }

    /**
     * forward selects the direction. True walks forward from the selection start through next siblings
     * and takes boundary targets. False walks backward from the end through previous siblings and
     * takes boundary kinds.
     */
    public final BoxItem2 findBoundaryNode(SelectionVisitor lx, boolean forward) {
        ValueCell cell = (ValueCell) lx.cell;
        BoundaryAnchor anchor = (ValuePair2) (forward ? cell.target : cell.kind);
        CharIndexCursorOwner context = getContext();

        // The search starts at the parent view of the start marker when going forward, or of the
        // end marker when going backward; without such a view, the cell's target or kind stays the
        // anchor.
        BlockBox2 view
                = (forward ? context.slots.start : context.slots.end).getParentView();
        if (view != null) {
            BlockBox2 found;
            while (true) {
                BlockBox2 sibling = (BlockBox2) (forward ? view.next : view.prev);
                // When no sibling is left and the block is a continuation, the search descends
                // into the view's child's child. Otherwise it moves to the same layout box in the
                // next or previous run, starting at that node's first or last box, and stops with
                // nothing found when there is no such run or node.
                if (sibling == null) {
                    if (((LayoutBlock) ((LayoutRun) ((LayoutNode5) view.parent).owner).owner).isContinuation()) {
                        view = (BlockBox2) ((Container2) view.getChild()).getChild();
                        continue;
                    }

                    found = null;
                    LayoutNode5 node;
                    if (forward) {
                        LayoutNode5 parent = (LayoutNode5) view.parent;
                        LayoutRun run = (LayoutRun) ((LayoutRun) parent.owner).nextRun;
                        if (run != null) {
                            node = run.findNode(parent.getLayoutBox(), false);
                        } else {
                            node = null;
                        }
                    } else {
                        LayoutNode5 parent = (LayoutNode5) view.parent;
                        LayoutRun run = (LayoutRun) ((LayoutRun) parent.owner).prevRun;
                        if (run != null) {
                            node = run.findNode(parent.getLayoutBox(), false);
                        } else {
                            node = null;
                        }
                    }

                    if (node == null) {
                        break;
                    }

                    if (forward) {
                        view = (BlockBox2) node.firstBox;
                    } else {
                        view = (BlockBox2) node.lastBox;
                    }
                } else {
                    view = sibling;
                }

                // Only non-empty views of the visitor's cell qualify; from such a view, collapsed
                // boxes are skipped in the walk direction.
                if (view.isEmpty() || view.getLayoutBox() != lx.cell) {
                    continue;
                }

                for (found = view; found.isCollapsed();
                     found = (BlockBox2) (forward ? found.getNextEdge() : found.getPrevEdge())) {
                }
                break;
            }

            if (found != null) {
                anchor = found;
            }
        }

        // The anchor's boundary gives the result: its target when going forward, its kind when
        // going backward.
        CellBase boundary = anchor.boundaryOf(forward);
        return (BoxItem2) (forward ? boundary.target
                : boundary.kind);
    }

    /**
     * Rectangles come from thousandth values divided by 1000: a packed x of 15500 and y of 2000
     * give a rectangle at (15.5, 2.0).
     */
    public final app.render.PathBuffer buildBoxes(SelectionVisitor lx) {
        CharIndexCursorOwner vw = getContext();
        MarkerSlots r = vw.slots;
        BoxItem2 startNode = r.start;
        Edge endNode = r.end;
        // With no start marker the result is one rectangle at the owner's offset, as wide as its
        // extent, whose height starts as the first container's left value.
        if (startNode == null) {
            Container4 ov = (Container4)vw.getChild();
            int baseline = ov.getLeft();
            long leftEdge = Edge.offsetOf(vw, 1, true, false);
            ContainerBox view = ov.getParentView();
            // For a wrapped owner whose block has a sub-block, the next Container4 is used
            // instead; if none follows, the search climbs to the enclosing block through its
            // parent run's container and takes that block's first Container4.
            if (vw.wrapped && view != null) {
                LayoutRun run = (LayoutRun) ((LayoutNode5)view.parent).owner;
                if (run.getOwnerBlock().hasSubBlock()) {
                    LayoutBlock block = (LayoutBlock) ((LayoutRun) ((LayoutNode5)view.parent).owner).owner;

                    Container4 ov2;
                    while (true) {
                        ov2 = Container4.findNext(ov);
                        if (ov2 != null) {
                            break;
                        }

                        block.isContinuation();
                        block = (LayoutBlock) ((LayoutRun) ((Container2)
                                ((BlockBox2)
                                        ((Container2)
                                                ((LayoutRun) block.parentRun).container)
                                                .getChild())
                                        .getChild())
                                .owner).owner;
                        ov2 = Container4.firstOf(block);
                        if (ov2 != null) {
                            break;
                        }

                        ov = null;
                    }

                    if (ov2.getChild().getKind() != 16) {
                        baseline = ov2.getLeft();
                        leftEdge = Edge.offsetOf(ov2, 1, true, false);
                    } else {
                        LayoutBlock ownerBlock = (LayoutBlock) run.owner;
                        if (!ownerBlock.isContinuation()
                                || ov2.getChild().parent != ownerBlock.parent) {
                            // For a kind-16 child, y comes from the high word of its inner
                            // container's row offset. x comes from the kind-2 pair's count when
                            // the owner block's measure is unset and the block is not a
                            // continuation, and from the low word of that row offset otherwise.
                            long rowEdge = Edge.offsetOf(
                                    (Container2) ((BlockBox2) ov2.getChild()).getChild(), 1, true, false);
                            int startIdx
                                    = !((Measure2) ownerBlock.measure).isSet()
                                    && !ownerBlock.isContinuation()
                                    ? ((ValuePair2) ov2.findByKind(2)).count
                                    : (int) rowEdge;
                            int childBaseline = ov2.getChild().getBaseline();
                            LayoutBlock childBlock
                                    = (LayoutBlock) ((LayoutRun) ((LayoutNode5)
                                    ov2.getChild().parent).owner).owner;
                            // Height is zero when the child lies in another block and the owner
                            // run's block has a sub-block; otherwise it is the child's baseline.
                            baseline = childBlock != null
                                    && ((LayoutRun) ownerBlock.ownerRun).getOwnerBlock().hasSubBlock()
                                    && childBlock != ownerBlock
                                    ? 0
                                    : childBaseline;
                            leftEdge = app.render.MathUtil.packIntPoint(startIdx, (int) (rowEdge >> 32));
                        } else {
                            baseline = ov2.size;
                            leftEdge = Edge.offsetOf(ov2, 1, true, false);
                        }
                    }
                }
            }

            return new app.render.PathBuffer(
                    new app.render.Bounds[]{
                            new app.render.Bounds((int) leftEdge / 1000.0f,
                            (int) (leftEdge >> 32) / 1000.0f,
                            vw.getExtent() / 1000.0f,
                            baseline / 1000.0f)});
        } else {
            // Markers outside the visitor's cell are replaced by the nearest boundary node inside
            // it.
            if (startNode.getLayoutBox() != lx.cell) {
                startNode = findBoundaryNode(lx, true);
            }

            if (endNode.getLayoutBox() != lx.cell) {
                endNode = findBoundaryNode(lx, false);
            }

            startNode.getLayoutBox();
            endNode.getLayoutBox();
            app.render.PathBuffer path = new app.render.PathBuffer();
            app.render.PathBuffer fragment = new app.render.PathBuffer();

            // Each Container4 from the start marker's child through the end marker's child gives
            // one rectangle, unless its kind has type code 21586 or 21595; a skipped container
            // that holds the end marker still ends the loop.
            for (Container4 currOv = (Container4)startNode.getChild(); currOv != null;
                 currOv = currOv.getNextSibling()) {
                if (((BoxItem2) currOv.kind).getTypeCode() != 21586
                        && ((BoxItem2) currOv.kind).getTypeCode() != 21595) {
                    // Middle containers span from target to kind; width is the end offset minus
                    // the start's left, so 42000 − 12000 gives 30.0.
                    BoxItem2 startOf =
                            currOv == startNode.getChild() ? startNode : (BoxItem2) currOv.target;
                    Edge endOf =
                            currOv == endNode.getChild() ? endNode : (BoxItem2) currOv.kind;
                    long startPoint = Edge.offsetOf(startOf, 1, true, false);
                    int width = endOf.getEndOffset() - startOf.left;
                    int baseline = startOf.getBaseline();
                    app.render.Bounds bounds =
                            new app.render.Bounds((int) startPoint / 1000.0f,
                            (int) (startPoint >> 32) / 1000.0f,
                            width / 1000.0f,
                            baseline / 1000.0f);
                    fragment.add(bounds);
                }

                if (currOv == endNode.getChild()) {
                    break;
                }
            }

            path.join(path.count, fragment);
            // Copies onto hidden containers are made only when the original start marker's parent
            // view sits in a breakable run, whatever replacement was made above.
            BlockBox2 boxAfter = vw.slots.start.getParentView();
            ArrayList<Container2> siblings;
            if (boxAfter != null && ((LayoutRun) ((Container2) boxAfter.getChild())
                    .owner).isBreakable()) {
                Container2 container = (Container2)boxAfter.getChild();
                ValuePair2 pair = (ValuePair2)container.findByKind(2);
                siblings = new ArrayList<>();

                // The pair chain after the kind-2 entry skips entries of other cells, stops at a
                // target that isn't a Container2 or belongs to another block, and collects the
                // hidden containers.
                while (true) {
                    pair = (ValuePair2) pair.next;
                    if (pair == null) {
                        break;
                    }

                    if (pair.getChild() != lx.cell) {
                        continue;
                    }

                    Container2 sibling = pair.target instanceof Container2 ? (Container2) pair.target : null;
                    if (sibling == null
                            || ((LayoutRun) sibling.owner).owner != ((LayoutRun) container.owner).owner) {
                        break;
                    }

                    if (sibling.isHidden()) {
                        siblings.add(sibling);
                    }
                }
            } else {
                siblings = null;
            }

            if (siblings != null && siblings.size() > 0) {
                BoxItem2 firstBox = vw.slots.start;
                app.render.PathBuffer extra = new app.render.PathBuffer();

                // Each line from the original start marker gets one copy per hidden container,
                // with the same type-code skip, until a row whose run isn't breakable is reached.
                for (Container4 ov = (Container4)firstBox.getChild(); ov != null; ov = ov.getNextSibling()) {
                    if (((BoxItem2) ov.kind).getTypeCode() != 21586
                            && ((BoxItem2) ov.kind).getTypeCode() != 21595) {
                        Container2 row = (Container2)((BlockBox2)ov.getChild()).getChild();
                        if (!((LayoutRun) row.owner).isBreakable()) {
                            break;
                        }

                        long rowEdge = Edge.offsetOf(row, 1, true, false);
                        long firstEdge = Edge.offsetOf(siblings.get(0), 1, true, false);
                        int offset = ((LayoutBlock) ((LayoutRun) row.owner).owner).getOffset();
                        BoxItem2 startOf =
                                ov == firstBox.getChild() ? firstBox : (BoxItem2) ov.target;
                        long startEdge = Edge.offsetOf(startOf, 1, true, false);
                        // y moves the start's offset within its row onto the first hidden
                        // container's y, less the block offset; all copies of the line share it.
                        int y = (int) (startEdge >> 32) - (int) (rowEdge >> 32)
                                + ((int) (firstEdge >> 32) - offset);

                        Iterator<Container2> iterator = siblings.iterator();
                        while (iterator.hasNext()) {
                            // Each copy shifts x by that container's position relative to the row:
                            // start 5000, row 1000 and position 8000 give 12000, so 12.0.
                            int x = (int) startEdge + ((int) iterator.next().getPosition() - (int) rowEdge);
                            int width = (ov == endNode.getChild() ? endNode.getEndOffset()
                                    : ((BoxItem2) ov.kind).getRight()) - startOf.left;
                            int baseline = startOf.getBaseline();
                            extra.add(new app.render.Bounds(x / 1000.0F,
                                    y / 1000.0F,
                                    width / 1000.0F,
                                    baseline / 1000.0F));
                        }
                    }

                    if (ov == endNode.getChild()) {
                        break;
                    }
                }

                // The copies are joined at index count − 1 rather than appended.
                path.join(path.count - 1, extra);
                return path;
            }

            return path;
        }
    }
}
