/*
 * Walks a builder tree, computing each node's bounds relative to the root builder and recording
 * ShapeSegments by depth in segmentsByLevel. When a builder is entered, its bounds are cut out of
 * the regions already recorded at that depth or above. markerDepth is -1 until a builder with an
 * owner is entered; it then holds that depth, and nested builders skip the cutting until leave
 * passes back through it. enter and leave must come in pairs, because both depth and markerDepth
 * rely on that.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.Matrix2;
import app.document.core.OwnerNode;
import app.render.TextRun;
import app.render.Transformable;
import app.render.Visitable;
import app.render.Visitor4;
import java.util.ArrayList;

public final class ShapeRegionTracker extends Visitor4 {
    public Builder root;
    public int depth;
    public int markerDepth;
    public KeyedLookup<Integer, ArrayList<ShapeSegment>> segmentsByLevel;

    // Shifts the measured origin by every transform found on the way up to stopAt.
    public static Bounds computeBounds(Visitable node, Visitable stopAt) {
        Bounds bounds = new BoundsCalculator(false, false).measure(node);
        // The point is packed into a long: the low 32 bits hold x as float bits, and unpackY gives
        // y. For example, a measured origin of (10,5) with transforms of dx=3, dy=2 and dx=1, dy=0
        // on the chain ends at (14,7), with width and height unchanged. The walk starts at
        // node.next and stops before stopAt, so stopAt's own transform is not applied.
        long pack = MathUtil.packPoint(bounds.x, bounds.y);
        Visitable current = node;
        while ((current = current.next) != null && current != stopAt) {
            if (current instanceof Transformable) {
                Transformable holder = (Transformable) current;
                if (holder.getTransform() != null) {
                    Matrix2 matrix = holder.getTransform();
                    pack = MathUtil.packPoint(Float.intBitsToFloat((int) pack) + matrix.dx, MathUtil.unpackY(pack) + matrix.dy);
                }
            }
        }
        return new Bounds(Float.intBitsToFloat((int) pack), MathUtil.unpackY(pack), bounds.width, bounds.height);
    }

    @Override
    public final void leave(Builder builder) {
        // The marker is cleared only when leaving the depth where it was set, before the depth
        // drops.
        if (this.depth == this.markerDepth) {
            this.markerDepth = -1;
        }
        --this.depth;
    }

    @Override
    public final void enter(Builder builder) {
        this.depth++;
        Bounds bounds = ShapeRegionTracker.computeBounds(builder, this.root);
        if (!(this.markerDepth >= 0)) {
            // Cut the new bounds out of the regions recorded at this depth or above.
            int n = 0;
            while (n < this.segmentsByLevel.count) {
                // Keys are read by position from keyList, and only levels at or above the current
                // depth take part.
                int value = (Integer) ((ArrayList) this.segmentsByLevel.keyList()).get(n);
                if (value <= this.depth) {
                    for (ShapeSegment entry : this.segmentsByLevel.get(value)) {
                        if (entry == null) {
                            throw null;
                        }
                        ArrayList<Bounds> removed = new ArrayList<>();
                        ArrayList<Bounds> added = new ArrayList<>();
                        for (Bounds region : entry.regions) {
                            Bounds[] pieces;
                            if (!XmlUtil.isEmptySize(region) && !XmlUtil.isEmptySize(bounds)) {
                                // Edges are compared strictly, so touching rectangles do not
                                // overlap. For example, a region (0,0,10,10) and bounds at x=10
                                // width 5 fail the test, since 10 < 10 is false.
                                boolean overlaps = bounds.x < region.width + region.x && region.x < bounds.x + bounds.width
                                        && bounds.y < region.height + region.y && region.y < bounds.y + bounds.height;
                                if (overlaps) {
                                    // Bounds covering the region remove it entirely. A region
                                    // covering the bounds is split around them by
                                    // computeConnectors. A partial overlap is split around the
                                    // intersection.
                                    if (bounds.covers(region)) {
                                        pieces = new Bounds[0];
                                    } else if (region.covers(bounds)) {
                                        pieces = XmlUtil.computeConnectors(region, bounds);
                                    } else {
                                        pieces = XmlUtil.computeConnectors(region, Bounds.intersection(region, bounds));
                                    }
                                } else {
                                    pieces = null;
                                }
                            } else {
                                pieces = null;
                            }
                            if (pieces != null) {
                                removed.add(region);
                                removed.size();
                                if (pieces.length > 0) {
                                    MathUtil.appendArray(added, pieces);
                                }
                            }
                        }
                        // Removals and additions are collected first and applied after the loop,
                        // so entry.regions is not changed while it is being iterated.
                        for (Bounds region : removed) {
                            entry.regions.remove(region);
                        }
                        MathUtil.addAll(entry.regions, added);
                    }
                }
                ++n;
            }
        }
        // A builder without an owner only cuts existing regions; it records nothing and sets no
        // marker.
        if (builder.owner == null) {
            return;
        }
        this.addSegment(builder, bounds);
        // Only the outermost builder with an owner sets the marker, so nested builders do not move
        // it.
        if (!(this.markerDepth >= 0)) {
            this.markerDepth = this.depth;
        }
    }

    public final void addSegment(Visitable node, Bounds bounds) {
        int depth = this.depth;
        ArrayList<ShapeSegment> arrayList;
        // The list for a depth is created on first use, even when no segment ends up being added.
        if (this.segmentsByLevel.containsKey(depth)) {
            arrayList = this.segmentsByLevel.get(this.depth);
        } else {
            arrayList = new ArrayList<>();
            this.segmentsByLevel.put(depth, arrayList);
        }
        ElementLayout layout;
        if (node instanceof TextRun) {
            layout = ((TextRun) node).layout;
        } else {
            layout = null;
            if (node instanceof Builder) {
                OwnerNode candidate = null;
                OwnerNode owner = ((Builder) node).owner;
                if (ElementLayout.class.isInstance(owner)) {
                    candidate = owner;
                }
                layout = (ElementLayout) candidate;
            }
        }
        // A segment is recorded only with a layout: a TextRun's own layout, or a builder's owner
        // when that owner is an ElementLayout.
        if (layout == null) {
            return;
        }
        arrayList.add(new ShapeSegment(layout.element, bounds));
    }

    @Override
    public final void visitText(TextRun run) {
        // Wrapped runs are skipped. Other runs are recorded one level below the current depth and
        // cut nothing.
        if (run.wrapped) {
            return;
        }
        ++this.depth;
        if (run.layout != null) {
            Bounds bounds = ShapeRegionTracker.computeBounds(run, this.root);
            this.addSegment(run, bounds);
        }
        --this.depth;
    }

    public ShapeRegionTracker(Builder builder) {
        this.root = builder;
        this.segmentsByLevel = new KeyedLookup<>();
        // Starting at -1 makes the first enter put the root at depth 0, and a markerDepth of -1
        // means no marker.
        this.depth = -1;
        this.markerDepth = -1;
    }
}
