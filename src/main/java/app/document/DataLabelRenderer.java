/*
 * Draws a side panel of data labels next to a block, plus highlight boxes, rounded outlines,
 * bracket wings and leader lines that tie text spans to their labels. drawBackground paints the
 * panel, fits label heights into the block height and assigns each label its top and left.
 * drawForeground shrinks and shifts the visitor's transform to make room for the panel, then draws
 * the outlines, brackets and leaders. Every shape goes through addNode into the owner page's
 * content, and both draw methods do nothing when the label mode is 2.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DataLabelRenderer implements Visitable2 {

    public PdfPageRenderer owner;

    /**
     * Fill colour and stroke colour of the panel rectangle drawn by drawBackground.
     */
    public app.render.Color2 background = new app.render.Color2(255, 242, 242, 242);

    public DataLabelRenderer(PdfPageRenderer owner) {
        this.owner = owner;
    }

    /**
     * leaderX is the right edge of the label area when twoColumn is set, otherwise the left edge,
     * and the leader bends 30 units outward from it. With nearEdge it is a two-point dashed line
     * from the slot's top to 3 units below the area top. Otherwise it starts at the slot's
     * bottom-right, runs horizontally to the bend, then goes to the area.
     */
    public static app.render.PathNode buildLeaderLine(app.render.Color2 color, app.render.Bounds slotBounds, app.render.Bounds areaBounds, boolean nearEdge, boolean twoColumn) {
        float leaderX = twoColumn ? areaBounds.x + areaBounds.width : areaBounds.x;
        float leaderTargetX = twoColumn ? leaderX + 30.0F : leaderX - 30.0F;
        app.render.ImagePaint darkPaint = new app.render.ImagePaint(color, 0.25F);
        darkPaint.setDashStyle(2);
        app.render.PathNode leaderLine = new app.render.PathNode(darkPaint);
        app.render.Subpath leaderLineSubpath = new app.render.Subpath();
        MathUtil.addItem(leaderLine.geometry.figures, leaderLineSubpath);
        long[] leaderPolylinePoints;
        if (nearEdge) {
            leaderPolylinePoints = new long[] {
                MathUtil.packPoint(leaderTargetX, slotBounds.y),
                MathUtil.packPoint(leaderX, areaBounds.y + 3.0F)
            };
            leaderLineSubpath.addPolyline(leaderPolylinePoints, false);
        } else {
            leaderPolylinePoints = new long[] {
                MathUtil.packPoint(slotBounds.right(), slotBounds.bottom()),
                MathUtil.packPoint(leaderTargetX, slotBounds.bottom()),
                MathUtil.packPoint(leaderX, areaBounds.y + 3.0F)
            };
            leaderLineSubpath.addPolyline(leaderPolylinePoints, false);
        }
        return leaderLine;
    }

    /**
     * Builds an open polyline with a 0.2 stroke and no fill.
     */
    public static app.render.PathNode buildPolyline(app.render.Color2 color, long[] points) {
        app.render.ImagePaint paint = new app.render.ImagePaint(color, 0.2F);
        app.render.PathNode node = new app.render.PathNode(paint);
        app.render.Subpath subpath = new app.render.Subpath();
        MathUtil.addItem(node.geometry.figures, subpath);
        subpath.addPolyline(points, false);
        return node;
    }

    /**
     * Adds a 90-degree arc of radius 6 centred on origin, starting at the given angle. Four such
     * calls with rotating angles trace the rounded corners of a rectangle.
     */
    public static void addArrowhead(app.render.Subpath subpath, long origin, float angle) {
        app.render.ArcSegment arc = new app.render.ArcSegment();
        arc.radii = MathUtil.packSize(6.0F, 6.0F);
        arc.startAngle = angle;
        arc.sweepAngle = 90.0;
        arc.center = origin;
        subpath.addArc(arc);
    }

    @Override
    public final void drawBackground(app.document.SelectionVisitor visitor, app.document.RenderContext5 context) {
        // Mode 2 suppresses the whole panel, including the background.
        if (visitor.chart.labelSettings.getMode() == 2) {
            return;
        }
        app.render.ImagePaint paint = new app.render.ImagePaint(this.background, 1.0F);
        app.render.PathNode bgNode = new app.render.PathNode(paint);
        bgNode.fill = new app.render.TokenReader(this.background);
        app.render.Subpath bgSubpath = new app.render.Subpath();
        MathUtil.addItem(bgNode.geometry.figures, bgSubpath);
        bgSubpath.closed = true;
        // Layout values are in thousandths of a unit, hence the division by 1000. The panel starts
        // at y 0 and spans the block's full height.
        float areaX = visitor.getLeft() / 1000.0F;
        float areaY = 0 / 1000.0F;
        float areaW = DataLabelItem.width / 1000.0F;
        float areaH = visitor.block.getHeight() / 1000.0F;
        app.render.Bounds bgBounds = new app.render.Bounds(areaX, areaY, areaW, areaH);
        bgSubpath.addRect(bgBounds);
        this.addNode(bgNode);
        // With no items and no lines, only the background rectangle is drawn.
        if (!visitor.hasItems(false) && !visitor.hasLines()) {
            return;
        }
        if (visitor.hasItems(true) || visitor.hasLines()) {
            ArrayList items = visitor.getItems();
            Collections.sort(items, new LabelOrder());
            // Measure every label at its full height
            LabelMeasurer measurer = new LabelMeasurer();
            for (DataLabelItem item : (ArrayList<DataLabelItem>) items) {
                measurer.measure(item, 1073741823, true, false);
                int measured = measurer.getHeight();
                // Each stored height includes the fixed padding below the text.
                item.height = measured + DataLabelItem.padding;
            }
            Iterator iterator = items.iterator();
            int totalHeight = 0;
            while (iterator.hasNext()) {
                // Each label's height is then rebuilt from its element's position. Starting from
                // the element, the walk adds each node's height while climbing to its parent, so
                // the label reaches down from the top of the outermost reachable ancestor.
                LabelBox box = (DataLabelItem) iterator.next();
                Edge element = (Edge) box.element;
                Edge start;
                // Kind 8 elements are links. Their anchor's label is used instead, and an
                // unresolved anchor or blank label text leaves start null.
                if (element.getKind() == 8) {
                    AnchoredLabel anchored = XmlUtil.resolveAnchor((AnchorKey) ((LinkTarget) ((EdgeLink) element).target).key);
                    if (anchored != null && !StringUtil.isBlank(((Node2) anchored.label.element).getText())) {
                        start = anchored.label;
                    } else {
                        start = null;
                    }
                } else {
                    start = (Edge) element;
                }
                // Walk up the parent chain, summing the offsets down to the last reachable node
                Edge current = null;
                // The first step takes start.top. Each later step adds the current node's height
                // and moves to its parent, following kind 8 parents through their anchors. The
                // walk stops at a null parent or an unusable anchor.
                int offset = 0;
                boolean advanced;
                do {
                    advanced = false;
                    if (start != null) {
                        if (current == null) {
                            offset = start.top;
                            current = start;
                            advanced = true;
                        } else {
                            Edge parent = current.getParent();
                            int height = current.height;
                            if (parent != null) {
                                if (parent.getKind() != 8) {
                                    current = (Edge) parent;
                                    offset += height;
                                    advanced = true;
                                } else {
                                    AnchoredLabel anchored = XmlUtil.resolveAnchor((AnchorKey) ((LinkTarget) ((EdgeLink) parent).target).key);
                                    if (anchored != null && !StringUtil.isBlank(((Node2) anchored.label.element).getText())) {
                                        current = anchored.label;
                                        offset += height;
                                        advanced = true;
                                    }
                                }
                            }
                        }
                    }
                } while (advanced);
                // Without a start node, the measured height is kept and simply added to the total.
                if (current == null) {
                    totalHeight += box.height;
                    continue;
                }
                // Example: start.top 10 and start height 20 under a root parent of height 30 gives
                // offset 30, so the height becomes 30 + 30 + padding.
                totalHeight += box.height = offset + current.height + DataLabelItem.padding;
            }
            // n labels need n-1 gaps, e.g. 4 labels with spacing 5 reserve 15.
            int gaps = (items.size() - 1) * DataLabelItem.spacing;
            int available = ((BlockBox2) visitor.block).getBottom(false) - ((BlockBox2) visitor.block).getTop(false) - gaps;
            // share is the even per-label portion of the available height, or 0 when the list is
            // empty.
            int share = items.isEmpty() ? 0 : available / items.size();
            int index = items.size() - 1;
            DataLabelItem label;
            int oldHeight;
            // Shrink labels from the last one up until everything fits
            for (; index >= 0 && totalHeight > available; totalHeight += label.height - oldHeight, index--) {
                // The loop's increment adjusts totalHeight by each label's change, so the loop
                // ends once the labels fit or every label has been visited.
                label = (DataLabelItem) items.get(index);
                oldHeight = label.height;
                if (oldHeight > share) {
                    // Equivalent to max(share, oldHeight - overflow), so a label shrinks just
                    // enough to remove the overflow but not below its share. Example: share 100,
                    // height 300 and overflow 150 give a limit of 150.
                    int limit = Math.max(share - oldHeight, available - totalHeight) + oldHeight;
                    if (label.height > limit) {
                        // Walks the label's nodes, tracking in lastFit the bottom of the last node
                        // that fits. Clipping happens at the first node whose bottom plus padding
                        // exceeds limit. If every node fits, the height is left unchanged.
                        LabelNodeCursor cursor = new LabelNodeCursor(label);
                        int lastFit = -1;
                        while (cursor.moveNext()) {
                            LabelBox node = cursor.current;
                            int bottom = cursor.offset + node.height;
                            int padding = DataLabelItem.padding;
                            int needed = bottom + padding;
                            if (needed > limit) {
                                if (lastFit == -1) {
                                    // If even the first node overflows, clipping starts at the
                                    // following node (or none), and the height stays above limit.
                                    label.clipNode = cursor.moveNext() ? cursor.current : null;
                                    label.height = needed;
                                    break;
                                }
                                label.clipNode = node;
                                label.height = lastFit + padding;
                                break;
                            }
                            lastFit = bottom;
                        }
                    }
                }
            }
            // Place the labels top-down without letting them run past the block's bottom
            int left = visitor.getLeft() + (visitor.rightAligned ? DataLabelItem.rightOffset : DataLabelItem.leftOffset);
            // remaining is the height of this label and all later ones, including their gaps.
            int remaining = totalHeight + gaps;
            int blockBottom = ((BlockBox2) visitor.block).getBottom(false);
            int minTop = 0;
            for (int i = 0; i < items.size(); i++) {
                DataLabelItem placed = (DataLabelItem) items.get(i);
                // A label never starts above its preferred top or above the end of the previous
                // label.
                int top = Math.max(placed.getPreferredTop(), minTop);
                int end = top + remaining;
                // If the rest would pass the block's bottom, the label is pulled up by the
                // overflow but not above minTop. Example: preferred top 900, remaining 200 and
                // bottom 1000 give top 800.
                if (end > blockBottom) {
                    top = Math.max(top - (end - blockBottom), minTop);
                }
                int step = placed.height + DataLabelItem.spacing;
                remaining -= step;
                // The next label may start no earlier than this label's end plus spacing.
                minTop = step + top;
                placed.top = top;
                placed.left = left;
            }
        }
        // Lines not attached to a floating label get translucent filled rectangles in the palette
        // fill colour, one per box from buildBoxes.
        for (LineBoxLayout lineLayout : (ArrayList<LineBoxLayout>) (ArrayList) visitor.getLines()) {
            if (!lineLayout.getLabel().floating) {
                app.render.Color2.normalize(context.theme.palette.fillColor, app.render.Color2.EMPTY);
                app.render.Color2 dataPointColor = context.theme.palette.fillColor;
                app.render.PathBuffer listPaint = lineLayout.buildBoxes(visitor);
                for (int i = 0; i < listPaint.count; ++i) {
                    app.render.Bounds bounds = listPaint.get(i);
                    app.render.ImagePaint fillPaint = new app.render.ImagePaint(dataPointColor, 0.2F);
                    app.render.PathNode fillNode = new app.render.PathNode(fillPaint);
                    fillNode.fill = new app.render.TokenReader(dataPointColor);
                    app.render.Subpath fillSubpath = new app.render.Subpath();
                    MathUtil.addItem(fillNode.geometry.figures, fillSubpath);
                    fillSubpath.closed = true;
                    fillSubpath.addRect(bounds);
                    this.addNode(fillNode);
                }
            }
        }
    }

    @Override
    public final void drawForeground(app.document.SelectionVisitor visitor, app.document.RenderContext5 context) {
        if (visitor.chart.labelSettings.getMode() == 2) {
            return;
        }
        // scale is width / (width + panel width in units), so the content plus the panel fit the
        // original width. For example, width 500 and a panel of 100 give about 0.833. translationY
        // centres the shrunk content vertically, and translationX pushes it right when the panel
        // is right-aligned.
        float singleItemScaleX = visitor.getWidth();
        float singleItemScaleY = visitor.getWidth();
        int visibleLabelHeight = DataLabelItem.margin + DataLabelItem.width
                - (visitor.rightAligned
                        ? ((BlockBox2) visitor.block).getRightInset()
                        : ((BlockBox2) visitor.block).getLeftInset());
        float itemScale = (float) visibleLabelHeight / 1000.0F;
        float scale = singleItemScaleX / (singleItemScaleY + itemScale);
        float scaledHeight = visitor.getHeight() * scale;
        float translationY = (visitor.getHeight() - scaledHeight) / 2.0F;
        float translationX = visitor.rightAligned
                ? (visitor.getWidth() - visitor.getWidth() * scale)
                : 0.0F;

        // The transform is created on first use; the scale and translate are then applied to
        // whatever transform is already there.
        if (visitor.transform == null) {
            visitor.transform = new app.render.Matrix2();
        }
        visitor.transform.scale(scale, scale, 1);
        visitor.transform.translate(translationX, translationY, 1);

        if (!visitor.hasItems(false) && !visitor.hasLines()) {
            return;
        }

        for (LineBoxLayout lineLayout : (ArrayList<LineBoxLayout>) (ArrayList) visitor.getLines()) {
            app.render.Bounds outerBounds;
            app.render.PathNode leaderLine;
            // Only lines anchored in this block get a label outline. It is a closed path of four
            // corner arcs, inset by 6 so the arcs stay inside the bounds. Floating labels are
            // filled with HIGHLIGHT, other labels with the palette fill colour.
            if (lineLayout.anchor.getBlock() == (BlockBox2) visitor.block) {
                app.render.Color2.normalize(context.theme.palette.fillColor, app.render.Color2.EMPTY);
                app.render.Color2.normalize(context.theme.palette.lineColor, app.render.Color2.EMPTY);
                app.render.Color2 patternPrimary = lineLayout.getLabel().floating
                        ? app.render.Color2.HIGHLIGHT
                        : context.theme.palette.fillColor;
                app.render.Color2 patternSecondary = context.theme.palette.lineColor;
                outerBounds = lineLayout.getLabelBounds();
                leaderLine = new app.render.PathNode(new app.render.ImagePaint(patternSecondary, 0.5F));
                leaderLine.fill = new app.render.TokenReader(patternPrimary);
                app.render.Subpath leaderSubpath = new app.render.Subpath();
                MathUtil.addItem(leaderLine.geometry.figures, leaderSubpath);
                leaderSubpath.closed = true;
                float offset = -6.0F;
                addArrowhead(leaderSubpath, outerBounds.getLocation(), 180.0F);
                addArrowhead(leaderSubpath, MathUtil.packPoint(outerBounds.right() + offset, outerBounds.y), 270.0F);
                addArrowhead(leaderSubpath, MathUtil.packPoint(outerBounds.right() + offset, outerBounds.bottom() + offset), 0.0F);
                addArrowhead(leaderSubpath, MathUtil.packPoint(outerBounds.x, outerBounds.bottom() + offset), 90.0F);
                this.addNode(leaderLine);
                lineLayout.attach(this.owner);
            }
            app.render.Color2.normalize(context.theme.palette.lineColor, app.render.Color2.EMPTY);
            app.render.Color2 leaderColor = context.theme.palette.lineColor;
            app.render.PathBuffer listPaint = lineLayout.buildBoxes(visitor);
            // The first and last boxes of the line are where the start bracket and the leader line
            // attach.
            app.render.Bounds firstBounds = listPaint.get(0);
            app.render.Bounds lastBounds = listPaint.get(listPaint.count - 1);
            boolean twoColumn = visitor.rightAligned;
            // For floating labels, a small triangle marks the leader's end and a dashed leader is
            // drawn with the same nearEdge choice. With nearEdge, the triangle points left from
            // the leader bend. Otherwise its tip sits at the last box's bottom-right with its base
            // 2.6 above.
            if (lineLayout.getLabel().floating) {
                float labelStartX;
                outerBounds = lineLayout.getLabelBounds();
                boolean labelOnLeft = lineLayout.getLabel().nearEdge;
                leaderLine = new app.render.PathNode(new app.render.ImagePaint(leaderColor, 0.1F));
                leaderLine.fill = new app.render.TokenReader(leaderColor);
                app.render.Subpath leaderSubpath = new app.render.Subpath();
                MathUtil.addItem(leaderLine.geometry.figures, leaderSubpath);
                if (labelOnLeft) {
                    labelStartX = twoColumn ? outerBounds.x + outerBounds.width : outerBounds.x;
                    // This repeats the x computation in buildLeaderLine, so the triangle lands on
                    // the bend of the leader line.
                    labelStartX = twoColumn ? labelStartX + 30.0F : labelStartX - 30.0F;
                    long[] arrowPoints = new long[] {
                        MathUtil.packPoint(labelStartX - 2.6F, lastBounds.y),
                        MathUtil.packPoint(labelStartX, lastBounds.y - 1.3F),
                        MathUtil.packPoint(labelStartX, lastBounds.y + 1.3F)
                    };
                    leaderSubpath.addPolyline(arrowPoints, false);
                } else {
                    long[] arrowPoints = new long[] {
                        MathUtil.packPoint(lastBounds.right(), lastBounds.bottom()),
                        MathUtil.packPoint(lastBounds.right() - 1.3F, lastBounds.bottom() - 2.6F),
                        MathUtil.packPoint(lastBounds.right() + 1.3F, lastBounds.bottom() - 2.6F)
                    };
                    leaderSubpath.addPolyline(arrowPoints, false);
                }
                app.render.PathNode leaderLineNode = buildLeaderLine(leaderColor, lastBounds, lineLayout.getLabelBounds(), lineLayout.getLabel().nearEdge, twoColumn);
                this.addNode(leaderLine);
                this.addNode(leaderLineNode);
            } else {
                // The opening bracket is drawn only when the span starts in this block or has no
                // start edge. Its wing depth is 3% of the box height, e.g. 1.5 for a box 50 high.
                boolean firstItemInside = true;
                Edge startEdge = lineLayout.getLabel().span.start;
                if (startEdge != null && startEdge.getBlock() != (BlockBox2) visitor.block) {
                    firstItemInside = false;
                }
                if (firstItemInside) {
                    float wingSize = firstBounds.height * 0.03F;
                    long[] leftWingPoints = new long[] {
                        MathUtil.packPoint(firstBounds.x + wingSize, firstBounds.y),
                        MathUtil.packPoint(firstBounds.x, firstBounds.y + wingSize),
                        MathUtil.packPoint(firstBounds.x, firstBounds.bottom() - wingSize),
                        MathUtil.packPoint(firstBounds.x + wingSize, firstBounds.bottom())
                    };
                    this.addNode(buildPolyline(leaderColor, leftWingPoints));
                }
                // The closing bracket and its leader, which starts from the last box's
                // bottom-right, are drawn only when the span ends in this block or has no end
                // edge.
                boolean lastItemInside = true;
                Edge endEdge = lineLayout.getLabel().span.end;
                if (endEdge != null && endEdge.getBlock() != (BlockBox2) visitor.block) {
                    lastItemInside = false;
                }
                if (lastItemInside) {
                    float wingSize = lastBounds.height * 0.03F;
                    long[] rightWingPoints = new long[] {
                        MathUtil.packPoint(lastBounds.right() - wingSize, lastBounds.y),
                        MathUtil.packPoint(lastBounds.right(), lastBounds.y + wingSize),
                        MathUtil.packPoint(lastBounds.right(), lastBounds.bottom() - wingSize),
                        MathUtil.packPoint(lastBounds.right() - wingSize, lastBounds.bottom())
                    };
                    this.addNode(buildPolyline(leaderColor, rightWingPoints));
                    this.addNode(buildLeaderLine(leaderColor, lastBounds, lineLayout.getLabelBounds(), false, twoColumn));
                }
            }
        }
    }

    /**
     * Each node is wrapped in a new shape from the owner's shape factory and appended to the page
     * content in call order, so later nodes follow earlier ones.
     */
    public final void addNode(app.render.Visitable node) {
        app.render.ZeroArea pathShape = this.owner.graphics.getShapeFactory().createShape();
        pathShape.add(node);
        this.owner.page.content.add(pathShape);
    }
}
