/*
 * Offsets the contours held in contours by the aperture distance and renders the offset outlines
 * into filled geometry. strokeTo makes contour orientations consistent, then for each contour
 * fills vectors with unit edge normals and walks the vertices through processVertex, which emits
 * offset points and hands corners to addRoundJoin or addCurveJoin. Those helpers read the
 * crossSine, scale, sinStep, cosStep and arcSteps fields that strokeTo sets up, so they only give
 * meaningful results during a strokeTo run. Each finished ring in resultPath is appended to
 * output, which a Rasterizer then renders into the caller's geometry.
 */
package app.render;

import java.util.Collections;
import app.util.CommonUtils;

public final class Stroker {

    /**
     * One unit normal per vertex of the contour being processed; index i holds the normal of the
     * edge leaving vertex i until the reversal passes in strokeTo rewrite it for walking
     * backwards.
     */
    public RecordList vectors = new RecordList();
    /**
     * Only pivot.x is read, as an index into contours.entries; the constructor sets it to -1,
     * which skips the orientation check in strokeTo.
     */
    public Point pivot = new Point(0, 0);
    public Contour contours = new Contour();
    /**
     * Ring being built for the current contour; processVertex and the join helpers append to it,
     * and strokeTo moves it into output.
     */
    public MhList resultPath;
    /**
     * Input vertices of the contour being offset; the helpers take the corner point from it at the
     * index they are given.
     */
    public MhList currentPath;
    public Path2 output;
    /**
     * Cross product of the previous and current normal, the sine of the turn between them;
     * processVertex sets it, the join helpers read it, and strokeTo zeroes it before building end
     * caps.
     */
    public double crossSine;
    /**
     * Signed offset distance, copied from the aperture at the start of strokeTo.
     */
    public double scale;
    /**
     * Any value of 2.0 or less yields the same miter threshold of 0.5.
     */
    public double joinLimit = 2.0;
    /**
     * Non-positive values are replaced by 0.25, and values above a quarter of the aperture are
     * capped at that quarter.
     */
    public double roundness = 0.25;
    /**
     * Lower bound on 1 + cos(turn) for which a join of type 2 stays a miter.
     */
    public double threshold;
    /**
     * Sine and cosine of one arc step, applied together as a rotation; sinStep is negated for
     * negative apertures so arcs turn the other way.
     */
    public double sinStep;
    public double cosStep;
    /**
     * Number of arc steps per radian of turn.
     */
    public double arcSteps;

    public Stroker() {
        pivot.x = -1;
    }

    /**
     * Computes (dy, -dx) divided by the segment length, so (0,0) to (10,0) gives (0,-1); identical
     * points give (0,0) rather than dividing by zero.
     */
    public static Vector2 normalOf(Point from, Point to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        if (dx == 0.0 && dy == 0.0) return new Vector2(0.0, 0.0);
        double invLen = 1.0 / Math.sqrt(dy * dy + dx * dx);
        return new Vector2(dy * invLen, -(dx * invLen));
    }

    /**
     * Emits the offset points around vertex index, given the normal of the incoming edge at
     * prevIndex and of the outgoing edge at index, and returns the index the next call should use
     * as previous. When both normals point the same way within tolerance, one point is added and
     * prevIndex is returned, so the earlier normal stays in use for the next vertex.
     */
    public final int processVertex(int index, int prevIndex, int joinType) {
        crossSine = vectors.items.get(prevIndex).x * vectors.items.get(index).y - vectors.items.get(index).x * vectors.items.get(prevIndex).y;
        // With scale 10 a cross of 0.05 gives 0.5, below 1, and counts as collinear.
        if (Math.abs(crossSine * scale) < 1.0) {
            // Nearly collinear within fixed-point scale threshold
            double dotProduct = vectors.items.get(prevIndex).x * vectors.items.get(index).x;
            dotProduct += vectors.items.get(index).y * vectors.items.get(prevIndex).y;
            // A positive dot product means the normals agree; nearly opposite normals continue to
            // the join logic below.
            if (dotProduct > 0.0) {
                ListUtils.append(resultPath.items,
                        new Point(
                                CommonUtils.roundScaled(vectors.items.get(prevIndex).x, scale, currentPath.items.get(index).x),
                                CommonUtils.roundScaled(vectors.items.get(prevIndex).y, scale, currentPath.items.get(index).y)
                        )
                );
                return prevIndex;
            }
        } else {
            // Clamp to the valid sine range
            if (crossSine > 1.0) crossSine = 1.0;
            else if (crossSine < -1.0) crossSine = -1.0;
        }

        // When crossSine and scale have opposite signs no join is built; the vertex itself is
        // placed between its two offset points.
        if (crossSine * scale < 0.0) {
            ListUtils.append(resultPath.items,
                    new Point(
                            CommonUtils.roundScaled(vectors.items.get(prevIndex).x, scale, currentPath.items.get(index).x),
                            CommonUtils.roundScaled(vectors.items.get(prevIndex).y, scale, currentPath.items.get(index).y)
                    )
            );
            ListUtils.append(resultPath.items, currentPath.items.get(index));
            ListUtils.append(resultPath.items,
                    new Point(
                            CommonUtils.roundScaled(vectors.items.get(index).x, scale, currentPath.items.get(index).x),
                            CommonUtils.roundScaled(vectors.items.get(index).y, scale, currentPath.items.get(index).y)
                    )
            );
        } else {
            // Join type 1 builds a round arc, 2 a miter when it passes the threshold, and 0 or a
            // rejected miter the two-point curve join; any other value adds nothing.
            switch (joinType) {
                case 1: {
                    addRoundJoin(index, prevIndex);
                    break;
                }
                case 2: {
                    // cosA ends up as 1 plus the dot product: 2 for a straight line, 0 for a full
                    // reversal, and 1 for perpendicular normals, which passes the default
                    // threshold of 0.5.
                    double cosA = vectors.items.get(index).x * vectors.items.get(prevIndex).x;
                    cosA = vectors.items.get(index).y * vectors.items.get(prevIndex).y + cosA + 1.0;
                    if (cosA >= threshold) {
                        // Dividing by 1 + cos puts the tip on the bisector at the miter distance:
                        // normals (1,0) and (0,1) with scale 10 sum to (1,1) and place the tip at
                        // vertex + (10,10).
                        double scaleFactor = scale / cosA;
                        ListUtils.append(resultPath.items,
                                new Point(
                                        roundToLong((vectors.items.get(prevIndex).x + vectors.items.get(index).x) * scaleFactor + currentPath.items.get(index).x),
                                        roundToLong((vectors.items.get(prevIndex).y + vectors.items.get(index).y) * scaleFactor + currentPath.items.get(index).y)
                                )
                        );
                        break;
                    }
                    // Below the miter threshold: fall through to a curve join
                }
                case 0: {
                    addCurveJoin(index, prevIndex);
                }
            }
        }
        return index;
    }

    /**
     * Clears geometry, offsets each eligible contour by aperture into output, then renders output
     * into geometry; apertures within 1e-20 of zero copy paths instead of offsetting them.
     */
    public final void strokeTo(Path2 geometry, double aperture) {
        geometry.items.clear();

        // When pivot names a contour that isClockwise reports as not clockwise, every direction 0
        // contour is reversed and direction 1 contours are reversed if clockwise; otherwise only
        // direction 1 contours that are not clockwise are reversed. The paths in contours are
        // reversed in place.
        if (pivot.x >= 0 && !Rasterizer.isClockwise(contours.entries.get((int) pivot.x).path)) {
            for (int contourIdx = 0; contourIdx < contours.entries.size(); contourIdx++) {
                Contour contourEntry = contours.entries.get(contourIdx);
                if (contourEntry.direction == 0) {
                    Collections.reverse(contourEntry.path.items);
                } else if (contourEntry.direction == 1 && Rasterizer.isClockwise(contourEntry.path)) {
                    Collections.reverse(contourEntry.path.items);
                }
            }
        } else {
            for (int contourIdx = 0; contourIdx < contours.entries.size(); contourIdx++) {
                Contour contourEntry = contours.entries.get(contourIdx);
                if (contourEntry.direction == 1 && !Rasterizer.isClockwise(contourEntry.path)) {
                    Collections.reverse(contourEntry.path.items);
                }
            }
        }

        boolean isZeroWidth = false;
        output = new Path2();
        scale = aperture;

        // Hairline mode: just copy filtered contours flat
        isZeroWidth = (aperture > -1e-20 && aperture < 1e-20);
        // Only direction 0 paths are copied in this case; contours of every other direction are
        // dropped.
        if (isZeroWidth) {
            output.items.ensureCapacity(contours.entries.size());
            for (int ci = 0; ci < contours.entries.size(); ci++) {
                Contour entry = contours.entries.get(ci);
                if (entry.direction == 0) {
                    ListUtils.append(output.items, entry.path);
                }
            }
        } else {
            // joinLimit 4 gives a threshold of 2/16 = 0.125, so sharper corners still get a miter
            // than with the default 0.5.
            if (joinLimit > 2.0) threshold = 2.0 / (joinLimit * joinLimit);
            else threshold = 0.5;

            double effectiveRound = roundness;
            if (effectiveRound <= 0.0) effectiveRound = 0.25;
            else if (effectiveRound > Math.abs(aperture) * 0.25) effectiveRound = Math.abs(aperture) * 0.25;

            // stepCount is how many chords make a full circle whose chord sag stays within
            // effectiveRound: aperture 10 and roundness 0.25 give acos(0.975) ≈ 0.224, so about
            // 14.02 steps, a step angle of about 0.448 rad and arcSteps ≈ 2.23 per radian.
            double stepCount = Math.PI / Math.acos(1.0 - effectiveRound / Math.abs(aperture));
            double twoPiDiv = 2.0 * Math.PI / stepCount;

            sinStep = Math.sin(twoPiDiv);
            cosStep = Math.cos(twoPiDiv);
            arcSteps = stepCount / (2.0 * Math.PI);

            // wuSign records the sign of aperture and is never 0 here, since near-zero apertures
            // took the copy branch above.
            int wuSign = 0;
            if (aperture < 0.0) {
                wuSign = -1;
                sinStep = -sinStep;
            } else if (aperture != 0.0) {
                wuSign = 1;
            }

            output.items.ensureCapacity(contours.entries.size() * 2);

            for (int ci = 0; ci < contours.entries.size(); ci++) {
                Contour entry = contours.entries.get(ci);
                currentPath = entry.path;
                int vtxCount = currentPath.getCount();

                // Empty contours are always skipped; with a negative aperture, so are contours
                // with fewer than three vertices or a direction other than 0.
                if (vtxCount == 0 || (wuSign <= 0 && (vtxCount < 3 || entry.direction != 0))) {
                    continue;
                }
                resultPath = new MhList();

                // A lone vertex becomes a closed shape around it: a circle approximated by chords
                // for join type 1, a square otherwise.
                if (vtxCount == 1) {
                    if (entry.joinType == 1) {
                        double curX = 1.0;
                        double curY = 0.0;
                        int iter = 1;
                        // iter runs from 1 while it is at most stepCount, so 14.02 yields 14
                        // points, starting at (1,0) and each rotated one step from the last.
                        while (iter <= stepCount) {
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            CommonUtils.roundScaled(curX, scale, currentPath.get(0).x),
                                            CommonUtils.roundScaled(curY, scale, currentPath.get(0).y)
                                    )
                            );
                            double rotX = curX * cosStep - sinStep * curY;
                            double rotY = curY * cosStep + curX * sinStep;
                            curX = rotX;
                            curY = rotY;
                            iter++;
                        }
                    } else {
                        double m = -1.0;
                        double n = -1.0;
                        int quadrant = 0;
                        // The four passes visit the corners (-1,-1), (1,-1), (1,1), (-1,1) in that
                        // order.
                        while (quadrant < 4) {
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            CommonUtils.roundScaled(m, scale, currentPath.get(0).x),
                                            CommonUtils.roundScaled(n, scale, currentPath.get(0).y)
                                    )
                            );
                            if (m < 0.0) {
                                m = 1.0;
                            } else if (n < 0.0) {
                                n = 1.0;
                            } else {
                                m = -1.0;
                            }
                            quadrant++;
                        }
                    }
                    ListUtils.append(output.items, resultPath);
                } else {
                    vectors.items.clear();
                    vectors.items.ensureCapacity(vtxCount);

                    // vectors[pi] becomes the normal of the edge from vertex pi to pi+1.
                    for (int pi = 0; pi < vtxCount - 1; pi++) {
                        ListUtils.append(vectors.items, normalOf(currentPath.get(pi), currentPath.get(pi + 1)));
                    }

                    // Directions 0 and 1 are closed, so the last normal belongs to the closing
                    // edge back to vertex 0; other directions are open and repeat the last real
                    // edge's normal.
                    if (entry.direction == 1 || entry.direction == 0) {
                        ListUtils.append(vectors.items, normalOf(currentPath.get(vtxCount - 1), currentPath.get(0)));
                    } else {
                        ListUtils.append(vectors.items, new Vector2(vectors.get(vtxCount - 2)));
                    }

                    // Each vertex is visited once, with the closing edge's normal as the first
                    // previous one.
                    if (entry.direction == 0) {
                        int prevIdx = vtxCount - 1;
                        int vertex = 0;
                        while (vertex < vtxCount) {
                            prevIdx = processVertex(vertex, prevIdx, entry.joinType);
                            vertex++;
                        }
                    } else if (entry.direction == 1) {
                        int prevIdx = vtxCount - 1;
                        int vertex = 0;
                        while (vertex < vtxCount) {
                            prevIdx = processVertex(vertex, prevIdx, entry.joinType);
                            vertex++;
                        }
                        ListUtils.append(output.items, resultPath);
                        resultPath = new MhList();
                        // Saved because the shift loop below overwrites this slot before index 0
                        // needs it.
                        Vector2 lastVector = vectors.get(vtxCount - 1);

                        // After the shift vectors[i] holds the negated normal of the edge ending
                        // at vertex i, which is the normal of the edge leaving vertex i in the
                        // backward walk.
                        int offset = vtxCount - 1;
                        while (offset > 0) {
                            vectors.items.set(offset, new Vector2(-vectors.get(offset - 1).x, -vectors.get(offset - 1).y));
                            offset--;
                        }
                        vectors.items.set(0, new Vector2(-lastVector.x, -lastVector.y));

                        // Starting with prevIdx 0 makes vertex n-1 join from the reversed closing
                        // edge stored at index 0.
                        prevIdx = 0;
                        int vi = vtxCount - 1;
                        while (vi >= 0) {
                            prevIdx = processVertex(vi, prevIdx, entry.joinType);
                            vi--;
                        }
                    } else {
                        // Open contours: the first pass covers only interior vertices 1 to n-2,
                        // then an end cap is built at the last vertex.
                        int prevIdx = 0;
                        int vertex = 1;
                        while (vertex < vtxCount - 1) {
                            prevIdx = processVertex(vertex, prevIdx, entry.joinType);
                            vertex++;
                        }

                        // Direction 2 ends with a flat cap: the offset point along the last
                        // normal, then the point on the opposite side, vertex minus normal times
                        // scale.
                        if (entry.direction == 2) {
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            CommonUtils.roundScaled(vectors.get(vtxCount - 1).x, scale, currentPath.get(vtxCount - 1).x),
                                            CommonUtils.roundScaled(vectors.get(vtxCount - 1).y, scale, currentPath.get(vtxCount - 1).y)
                                    )
                            );
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            roundToLong(currentPath.get(vtxCount - 1).x - vectors.get(vtxCount - 1).x * scale),
                                            roundToLong(currentPath.get(vtxCount - 1).y - vectors.get(vtxCount - 1).y * scale)
                                    )
                            );
                        } else {
                            // crossSine is zeroed because the helpers read it as the turn's sine;
                            // with the last normal negated the turn is a reversal, atan2(0, -1) =
                            // π, so addCurveJoin gets k = tan(π/4) = 1 and builds a square cap,
                            // while addRoundJoin draws a half circle of round(arcSteps·π) steps, 7
                            // in the 14.02 example.
                            crossSine = 0.0;
                            vectors.items.set(vtxCount - 1, new Vector2(-vectors.get(vtxCount - 1).x, -vectors.get(vtxCount - 1).y));
                            if (entry.direction == 3) {
                                addCurveJoin(vtxCount - 1, vtxCount - 2);
                            } else {
                                addRoundJoin(vtxCount - 1, vtxCount - 2);
                            }
                        }

                        // Same backward rewrite as for closed contours, except that vectors[0]
                        // becomes the negation of the already updated vectors[1], which restores
                        // the original first normal for the start cap.
                        int vi = vtxCount - 1;
                        while (vi > 0) {
                            vectors.items.set(vi, new Vector2(-vectors.get(vi - 1).x, -vectors.get(vi - 1).y));
                            vi--;
                        }
                        vectors.items.set(0, new Vector2(-vectors.get(1).x, -vectors.get(1).y));

                        // The backward pass covers interior vertices n-2 down to 1, starting from
                        // the reversed last edge at index n-1.
                        prevIdx = vtxCount - 1;
                        int vj = vtxCount - 2;
                        while (vj > 0) {
                            prevIdx = processVertex(vj, prevIdx, entry.joinType);
                            vj--;
                        }

                        // The start cap mirrors the end cap: flat for direction 2, otherwise a
                        // half turn from the reversed first edge at index 1 back to the forward
                        // first edge at index 0.
                        if (entry.direction == 2) {
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            roundToLong(currentPath.get(0).x - vectors.get(0).x * scale),
                                            roundToLong(currentPath.get(0).y - vectors.get(0).y * scale)
                                    )
                            );
                            ListUtils.append(resultPath.items,
                                    new Point(
                                            CommonUtils.roundScaled(vectors.get(0).x, scale, currentPath.get(0).x),
                                            CommonUtils.roundScaled(vectors.get(0).y, scale, currentPath.get(0).y)
                                    )
                            );
                        } else {
                            crossSine = 0.0;
                            if (entry.direction == 3) {
                                addCurveJoin(0, 1);
                            } else {
                                addRoundJoin(0, 1);
                            }
                        }
                    }
                    // For direction 1 this is the second ring; every other multi-vertex contour
                    // that was not skipped adds exactly one ring here.
                    ListUtils.append(output.items, resultPath);
                }
            }
        }

        // Build the result geometry from the offset outlines
        Rasterizer raster = new Rasterizer();
        raster.setSource(output);
        // A positive aperture renders the offset rings directly; otherwise a rectangle 10 units
        // outside their bounds is added as a closed polygon, rendering uses arguments 3, 3 instead
        // of 2, 2, and the first resulting path is removed when there is one.
        if (aperture > 0.0) {
            raster.renderPath(1, geometry, 2, 2);
        } else {
            Bounds2 b = Rasterizer.boundsOf(output);
            MhList rect = new MhList(4);
            ListUtils.append(rect.items, new Point(b.minX - 10, b.maxY + 10));
            ListUtils.append(rect.items, new Point(b.maxX + 10, b.maxY + 10));
            ListUtils.append(rect.items, new Point(b.maxX + 10, b.minY - 10));
            ListUtils.append(rect.items, new Point(b.minX - 10, b.minY - 10));
            raster.addPolygon(rect, 0, true);
            raster.closed = true;
            raster.renderPath(1, geometry, 3, 3);
            if (geometry.getCount() > 0) {
                geometry.items.remove(0);
            }
        }
    }

    /**
     * Approximates the arc around vertex index from the previous normal to the current one: the
     * turn angle atan2(crossSine, dot) times arcSteps sets the point count, at least 1, each point
     * rotates the last by the precomputed step, and the exact current normal closes the arc. For a
     * 90° turn in the 14.02-step example, round(2.23·1.571) = 4 points starting at the previous
     * normal, plus the end point.
     */
    public final void addRoundJoin(int index, int prevIndex) {
        double angle = crossSine;
        double cosA = vectors.items.get(prevIndex).x * vectors.items.get(index).x;
        cosA += vectors.items.get(index).y * vectors.items.get(prevIndex).y;
        cosA = Math.atan2(angle, cosA);
        int steps = Math.max((int) roundToLong(arcSteps * Math.abs(cosA)), 1);

        double x = vectors.items.get(prevIndex).x;
        double y = vectors.items.get(prevIndex).y;

        int step = 0;
        while (step < steps) {
            ListUtils.append(resultPath.items,
                    new Point(
                            CommonUtils.roundScaled(scale, x, currentPath.items.get(index).x),
                            CommonUtils.roundScaled(scale, y, currentPath.items.get(index).y)
                    )
            );
            double nx = x * cosStep - sinStep * y;
            double ny = y * cosStep + x * sinStep;
            x = nx;
            y = ny;
            step++;
        }
        ListUtils.append(resultPath.items,
                new Point(
                        CommonUtils.roundScaled(vectors.items.get(index).x, scale, currentPath.items.get(index).x),
                        CommonUtils.roundScaled(vectors.items.get(index).y, scale, currentPath.items.get(index).y)
                )
        );
    }

    /**
     * Replaces the arc with two points: k = tan(θ/4), θ being the turn between the normals, shifts
     * each normal sideways by k before scaling, putting both points on the circle's tangents at
     * the two normals so the segment between them touches the circle at the middle angle. For
     * normals (1,0) and (0,1) with scale 10, k ≈ 0.414 and the points are the vertex plus (10,
     * 4.14) and (4.14, 10) before rounding.
     */
    public final void addCurveJoin(int index, int prevIndex) {
        double angle = crossSine;
        double cosA = vectors.items.get(prevIndex).x * vectors.items.get(index).x;
        cosA += vectors.items.get(index).y * vectors.items.get(prevIndex).y;

        double k = Math.tan(Math.atan2(angle, cosA) * 0.25);

        ListUtils.append(resultPath.items,
                new Point(
                        roundToLong(scale * (vectors.items.get(prevIndex).x - k * vectors.items.get(prevIndex).y) + currentPath.items.get(index).x),
                        roundToLong(scale * (vectors.items.get(prevIndex).y + k * vectors.items.get(prevIndex).x) + currentPath.items.get(index).y)
                )
        );
        ListUtils.append(resultPath.items,
                new Point(
                        roundToLong(scale * (vectors.items.get(index).x + k * vectors.items.get(index).y) + currentPath.items.get(index).x),
                        roundToLong(scale * (vectors.items.get(index).y - k * vectors.items.get(index).x) + currentPath.items.get(index).y)
                )
        );
    }

    /**
     * Rounds half away from zero by moving 0.5 toward the sign and truncating: 2.5 gives 3, -2.5
     * gives -3, -2.4 gives -2.
     */
    public static long roundToLong(double d) {
        return (long) (d < 0.0 ? d - 0.5 : d + 0.5);
    }
}
