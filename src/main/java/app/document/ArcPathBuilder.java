/*
 * Turns arc commands stored in a shared ArcContext into path segments and appends them to the
 * context's target. appendArcs, appendWedges and arcSegment each read entries of context.segments
 * from a given index and return the index just past the last one they used, so successive calls
 * can walk the list in order. Each arc becomes an ArcSegment. transformArc converts it to a path
 * and encodes every point through context.converter, then drawSegments appends one SegmentRef per
 * segment. appendWedges and arcSegment can first call emitStartPoint to join the current position
 * to the first arc. All three entry methods clear context.dirty, and only appendArcs moves
 * context.position.
 */
package app.document;

import app.util.CommonUtils;
import app.render.ArcSegment;
import app.document.core.ArcSegmentTrait;
import app.render.MathUtil;
import app.document.core.PolylineElement;
import app.document.core.SegmentRef;

public final class ArcPathBuilder {

    /**
     * Shared state: converter, segment list, current position and its point state, drawing target,
     * owner and dirty flag; appendArcs rewrites the position as it goes.
     */
    public ArcContext context;

    // Draws a quarter-ellipse arc from the current position to each following point,
    // flipping the bulge direction after every arc.
    public final int appendArcs(PathSegment arcSource, int segmentIndex, boolean invertSweep) {
        // One arc per repeat, each consuming one segment entry as its end point; each end becomes
        // the next start, so the arcs form a chain.
        for (int i = 0; i < arcSource.repeatCount; i++) {
            Floats arcConverter = this.context.converter;
            // The start must be decoded here, before the position is overwritten below; decoding
            // it afterwards would make start and end coincide.
            long startPoint = arcConverter.decode(this.context.position, this.context.point);

            PointState point0 = new PointState(false, false);

            // The new entry becomes the current position and point state, so the next iteration
            // and later commands start from this end point.
            long position = this.context.segments.sizes[segmentIndex];
            PointState segment = this.context.segments.getSegment(segmentIndex);
            this.context.position = position;
            this.context.point = segment;

            long endPoint = arcConverter.decode(this.context.position, this.context.point);

            PointState point1 = new PointState(false, false);

            segmentIndex++;

            float startX = Float.intBitsToFloat((int) startPoint);
            float startY = MathUtil.highWordToFloat(startPoint);
            float endX = Float.intBitsToFloat((int) endPoint);
            float endY = MathUtil.highWordToFloat(endPoint);

            // The half-axes are the absolute x and y distances, so the arc covers a quarter of an
            // ellipse twice as wide and tall as the gap between the points.
            float widthHalf = Math.abs(endX - startX);
            float heightHalf = Math.abs(endY - startY);

            float left;
            float top;
            // The box corner depends on the bulge side. For start (0,0) and end (10,5), half-axes
            // are 10 and 5; not inverted gives left 0 and top 0, so bounds (0,-5) and size
            // (20,10); inverted gives left -10 and top 5, so bounds (-10,0).
            if (invertSweep) {
                left = startX - widthHalf;
                top = endY;
            } else {
                left = endX - widthHalf;
                top = startY;
            }

            long bounds = MathUtil.packFloats(left, top - heightHalf);
            long size = MathUtil.packSize(widthHalf * 2.0F, heightHalf * 2.0F);

            float startAngle = 0.0F;
            ArcSegmentTrait path;

            build:
            {
                float arcSweep;

                // Each direction of travel and bulge side selects a start angle and a signed
                // 90-degree sweep; in the example above, not inverted gives start 180 and sweep
                // -90, inverted gives start 270 and sweep 90.
                if (startX < endX && startY < endY) {
                    if (invertSweep) {
                        startAngle = 270.0F;
                        arcSweep = 90.0F;
                    } else {
                        startAngle = 180.0F;
                        arcSweep = -90.0F;
                    }
                } else if (startX < endX && startY > endY) {
                    if (!invertSweep) {
                        startAngle = 180.0F;
                        arcSweep = 90.0F;
                    } else {
                        startAngle = 90.0F;
                        arcSweep = -90.0F;
                    }
                } else if (startX > endX && startY > endY) {
                    if (invertSweep) {
                        startAngle = 90.0F;
                        arcSweep = 90.0F;
                    } else {
                        // startAngle keeps its initial 0 here, as in the non-inverted last case.
                        arcSweep = -90.0F;
                    }
                } else {
                    if (!(startX > endX) || !(startY < endY)) {
                        // Points share an x or y coordinate: draw a straight segment instead.
                        path = new ArcSegmentTrait(1);
                        long from = transformPoint(startPoint, point0);
                        long to = transformPoint(endPoint, point1);
                        // Both control points equal their end points, so the segment is a straight
                        // line; its two ends are encoded with separate fresh point states.
                        path.addSegment(from, from, to, to);
                        break build;
                    }

                    if (!invertSweep) {
                        arcSweep = 90.0F;
                    } else {
                        startAngle = 270.0F;
                        arcSweep = -90.0F;
                    }
                }

                // center receives the box's left-top corner and radius its full width and height,
                // the same convention arcSegment uses.
                ArcSegment seg = new ArcSegment();
                seg.center = bounds;
                seg.radius = size;
                seg.startAngle = startAngle;
                seg.sweepAngle = arcSweep;

                path = transformArc(seg, point0);
            }

            drawSegments(path);
            invertSweep = !invertSweep;
        }

        // Cleared only after all repeats; a zero repeatCount still clears it and returns
        // segmentIndex unchanged.
        this.context.dirty = false;

        return segmentIndex;
    }

    /**
     * Appends one SegmentRef per segment of the path to the target's items, in segment order, each
     * referring back to the same path.
     */
    public final void drawSegments(ArcSegmentTrait path) {
        for (int i = 0; i < path.count(); i++) {
            MathUtil.appendTo(this.context.getTarget().items
                    , new SegmentRef(path, i));
        }
    }

    // Each wedge uses three entries: its center, its radii and its start and sweep angles scaled by 65536.
    public final int appendWedges(PathSegment arcSource, int segmentIndex, boolean moveToStart) {
        // Integer division drops leftover entries: a repeatCount of 7 draws two wedges and
        // consumes six entries.
        int wedgeCount = arcSource.repeatCount / 3;

        for (int i = 0; i < wedgeCount; i++) {
            // The center entry's point state encodes every point of this wedge; the radii and
            // angle entries are read raw, without the converter.
            long center = this.context.segments.sizes[segmentIndex];
            PointState callback = this.context.segments.getSegment(segmentIndex);
            segmentIndex++;

            long[] sizes = this.context.segments.sizes;
            long radii = sizes[segmentIndex];
            long angles = sizes[segmentIndex + 1];
            segmentIndex += 2;

            ArcSegment arc = new ArcSegment();

            // Stored angles are reversed in direction: a start word of 90 scaled by 65536 gives
            // startAngle 270, and a sweep word of 90 scaled gives sweepAngle -90.
            arc.startAngle = 360.0F - Float.intBitsToFloat((int) angles) / 65536.0F;
            arc.sweepAngle = -MathUtil.highWordToFloat(angles) / 65536.0F;
            // The box is twice the radii; its left edge is center x minus radius x, which is
            // passed with the center's y and the radii to CommonUtils.diffLongFloat, whose result
            // becomes arc.center.
            arc.radius = MathUtil.packSize(Float.intBitsToFloat((int) radii) * 2.0F, MathUtil.highWordToFloat(radii) * 2.0F);
            float left = Float.intBitsToFloat((int) center) - Float.intBitsToFloat((int) radii);
            arc.center = CommonUtils.diffLongFloat(radii, MathUtil.highWordToFloat(center), left);

            ArcSegmentTrait segment = transformArc(arc, callback);

            // Only the first wedge of the call can add the joining line, since the flag is cleared
            // after use.
            if (moveToStart) {
                emitStartPoint(segment);
                moveToStart = false;
            }

            drawSegments(segment);
        }

        this.context.dirty = false;
        return segmentIndex;
    }

    // Each arc uses four entries: two corners of its bounding box, then the points that fix its start and end angles.
    public final int arcSegment(PathSegment arcSource, int segmentIndex, boolean invertSweep, boolean moveToStart) {
        // Entries beyond a multiple of four are ignored; a repeatCount of 9 draws two arcs from
        // eight entries.
        int arcCount = arcSource.repeatCount / 4;

        for (int i = 0; i < arcCount; i++) {
            Floats arcConverter = this.context.converter;
            // Each of the four entries is decoded with its own point state before the index
            // advances.
            long leftTop = arcConverter.decode(this.context.segments.sizes[segmentIndex], this.context.segments.getSegment(segmentIndex));
            segmentIndex++;
            long rightBottom = arcConverter.decode(this.context.segments.sizes[segmentIndex], this.context.segments.getSegment(segmentIndex));
            segmentIndex++;
            long startPoint = arcConverter.decode(this.context.segments.sizes[segmentIndex], this.context.segments.getSegment(segmentIndex));
            segmentIndex++;
            long endPoint = arcConverter.decode(this.context.segments.sizes[segmentIndex], this.context.segments.getSegment(segmentIndex));
            segmentIndex++;

            float leftX = Float.intBitsToFloat((int) leftTop);
            float topY = MathUtil.highWordToFloat(leftTop);
            float rightX = Float.intBitsToFloat((int) rightBottom);
            float bottomY = MathUtil.highWordToFloat(rightBottom);

            // Corners are swapped per axis so leftX <= rightX and topY <= bottomY whichever corner
            // came first; corners (10,0) and (2,8) give left 2, right 10, top 0, bottom 8.
            if (Float.intBitsToFloat((int) leftTop) > Float.intBitsToFloat((int) rightBottom)) {
                leftX = Float.intBitsToFloat((int) rightBottom);
                rightX = Float.intBitsToFloat((int) leftTop);
            }

            if (MathUtil.highWordToFloat(leftTop) > MathUtil.highWordToFloat(rightBottom)) {
                topY = MathUtil.highWordToFloat(rightBottom);
                bottomY = MathUtil.highWordToFloat(leftTop);
            }

            float width = rightX - leftX;
            float height = bottomY - topY;

            // Start and end angles are measured from the box center, not from a corner.
            float centerX = width * 0.5F + leftX;
            float centerY = 0.5F * height + topY;

            long offsetStart = MathUtil.packFloats(Float.intBitsToFloat((int) startPoint) - centerX, MathUtil.highWordToFloat(startPoint) - centerY);
            long offsetEnd = MathUtil.packFloats(Float.intBitsToFloat((int) endPoint) - centerX, MathUtil.highWordToFloat(endPoint) - centerY);

            float startX = Float.intBitsToFloat((int) offsetStart);
            float startY = MathUtil.highWordToFloat(offsetStart);
            // acos gives 0 to 180 degrees, and a negative y offset mirrors it below, so angles
            // fall in [0, 360). An offset of (0,-4) gives acos(0) = 90 degrees, mirrored to 270. A
            // point exactly at the center gives 0/0, so its angle is NaN.
            double startCos = Math.acos(startX / Math.sqrt((double) startY * startY + (double) startX * startX));
            // radians to degrees
            double startAngle = startCos * 57.29577951308232;

            if (MathUtil.highWordToFloat(offsetStart) < 0.0F) {
                startAngle = 360.0 - startAngle;
            }

            float endX = Float.intBitsToFloat((int) offsetEnd);
            float endY = MathUtil.highWordToFloat(offsetEnd);
            double endCos = Math.acos(endX / Math.sqrt((double) endY * endY + (double) endX * endX));
            double endAngle = endCos * 57.29577951308232;

            if (MathUtil.highWordToFloat(offsetEnd) < 0.0F) {
                endAngle = 360.0 - endAngle;
            }

            double sweepDelta;
            // Inverted sweeps are positive and go from start round to end: start 300 and end 30
            // give 360 - 300 + 30 = 90; equal angles give a full 360.
            if (invertSweep) {
                sweepDelta = endAngle > startAngle ? endAngle - startAngle : 360.0 - startAngle + endAngle;
            } else {
                // Otherwise the sweep is negative: start 30 and end 300 give 300 - 360 - 30 = -90;
                // equal angles give -360.
                sweepDelta = (endAngle >= startAngle ? endAngle - 360.0 : endAngle) - startAngle;
            }

            ArcSegment segment = new ArcSegment();

            segment.startAngle = startAngle;
            segment.sweepAngle = sweepDelta;
            segment.radius = MathUtil.packSize(width, height);
            segment.center = MathUtil.packFloats(leftX, topY);

            // Unlike appendWedges, every point is encoded with a fresh default point state rather
            // than an entry's own state.
            ArcSegmentTrait trait = transformArc(segment, new PointState(false, false));

            if (moveToStart) {
                emitStartPoint(trait);
                moveToStart = false;
            }

            drawSegments(trait);
        }

        this.context.dirty = false;
        return segmentIndex;
    }

    public final long transformPoint(long arcInput, PointState arcSource) {
        // Thin wrapper over converter.encode, used for every point written to a path.
        return this.context.converter.encode(arcInput, arcSource, false);
    }

    public final ArcSegmentTrait transformArc(ArcSegment arc, PointState state) {
        // toPath turns the arc into segments; each segment's start, two control points and end are
        // then replaced in place by their encoded forms, so the returned path is the object toPath
        // created.
        ArcSegmentTrait path = arc.toPath();

        for (int i = 0; i < path.count(); i++) {
            long start = transformPoint(path.startPoint(i), state);
            // The start point has no setter, so it is written straight into points at the
            // segment's first slot, stride * i.
            path.points.set(path.stride * i, start);
            path.setFirstControl(i, transformPoint(path.firstControl(i), state));
            path.setSecondControl(i, transformPoint(path.secondControl(i), state));
            path.setEndPoint(i, transformPoint(path.endPoint(i), state));
        }

        return path;
    }

    // On an empty target, first adds a line from the current position to the path's start if they differ.
    public final void emitStartPoint(ArcSegmentTrait path) {
        // Acts only while nothing has been drawn yet; with any item already in the target it adds
        // nothing.
        if (this.context.getTarget().itemCount() == 0) {
            long start = path.startPoint(0);

            // Compares the already encoded path start with the raw context position, x and y
            // separately.
            if (Float.intBitsToFloat((int) start) != Float.intBitsToFloat((int) this.context.position)
                    || MathUtil.highWordToFloat(start) != MathUtil.highWordToFloat(this.context.position)) {
                PolylineElement line = new PolylineElement();
                long position = this.context.position;
                // The position is encoded with a state carrying the owner's relative-x and
                // relative-y flags; the line runs from that point to the path start.
                PointState state = PointState.of(position, this.context.owner.isRelativeX(), this.context.owner.isRelativeY());
                line.points.add(this.context.converter.encode(position, state, false));
                line.points.add(start);
                MathUtil.appendTo(this.context.getTarget().items, line);
            }
        }
    }

    public ArcPathBuilder(ArcContext c) {
        // The builder keeps the given context object itself, so its changes to position and dirty
        // are visible to the caller.
        this.context = c;
    }
}
