/*
 * Builds the drawable path set for a bevel-styled shape from the paths held in its ShapeState.
 * createState snapshots opacity, scaleX, pivotMode and strokeBrush into that state. buildShape
 * attaches helpers chosen from the graphics settings, thins very dense outlines, sizes a PathSet,
 * and fills it with glyph shapes, transformed paths and either the raw paths or bevel faces. Bevel
 * faces come from insetting each outline of the first path through the Stroker, then joining outer
 * and inset points into quads whose layout depends on the connector's blend mode. buildShape
 * finishes by creating a ShapeNotifier, pointing the renderer at this element and setting built.
 */
package app.document;

import java.util.Collections;

import app.render.Bounds2;
import app.render.Color2;
import app.render.Contour;
import app.render.Face;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.MhList;
import app.render.Path2;
import app.document.core.PathSet;
import app.render.Point;
import app.render.Point2D;
import app.render.Rasterizer;
import app.render.Settings;
import app.render.ShapeList;
import app.render.StringUtils;
import app.render.Stroker;
import app.render.TokenReader;

/**
 * Shape that renders a bevel.
 */
public final class BevelShape extends ShapeBase3 {

    /**
     * Returns a ShapeState because buildShape casts renderState to that type; any other state
     * class would fail that cast.
     */
    @Override
    public final RenderState createState() {
        return new ShapeState(graphics.opacity, graphics.scaleX, graphics.pivotMode, graphics.strokeBrush);
    }

    @Override
    public final void buildShape() {
        // One flag is reused for three checks in turn: whether the bevel settings are unsupported,
        // whether the first outline is thinned, and at the end whether the PathSet holds any fill
        // or stroke paths.
        boolean needResample;
        ShapeState dt = (ShapeState) renderState;
        // With no state the whole build is skipped, yet built is still set at the end.
        if (dt != null) {
            // A positive scaleX creates both the path transformer and the glyph counter; the later
            // steps that use them test these fields for null.
            if (graphics.scaleX > 0) {
                dt.pathTransformer = new PathTransformer();
                dt.glyphCounter = new ConnectorShape3();
            }
            // The connector, which switches on bevel face generation, is only considered when a
            // shadow is requested. Blend modes 0, 1, 3 and 4 pass this first check, and the
            // face-building switch on the connector's blend mode has cases for the same four
            // values.
            if (graphics.hasShadow) {
                needResample = false;
                switch (graphics.blendMode) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        break;
                    default: {
                        needResample = true;

                        // Reports the unsupported blend mode; needResample stays true, so the
                        // pivot check and connector creation are both skipped.
                        XmlUtil.emitDiagnostic(
                                this.context,
                                0xFF0000,
                                4,
                                "Unsupported bevel type for shape.");
                        break;
                    }
                }

                if (!needResample) {
                    // Second check, on pivotMode. For example pivotMode 0xB7 is rejected with
                    // blend mode 1 but accepted with blend mode 0, 3 or 4, while the other listed
                    // pivot values are rejected with any blend mode.
                    switch (graphics.pivotMode) {
                        case 0x49:
                        case 0x63:
                        case 0x73:
                        case 0x83:
                            needResample = true;
                            break;
                        case 0xB7:
                            if (graphics.blendMode == 1) {
                                needResample = true;
                            } else {
                                needResample = false;
                            }
                            break;
                        case 0xE9:
                            needResample = true;
                            break;
                        default:
                            needResample = false;
                            break;
                    }
                    if (needResample) {
                        // The message carries both the blend mode and the pivot mode, so the
                        // rejected combination can be told apart.
                        XmlUtil.emitDiagnostic(
                                this.context,
                                0xFF0000,
                                4,
                                StringUtils.format(
                                        "Unsupported bevel \"{0}\" type for shape \"{1}\".",
                                        graphics.blendMode,
                                        graphics.pivotMode));
                    }
                    if (!needResample) {
                        // The connector is created only when both checks pass; a non-null
                        // connector later selects the bevel branch instead of adding the paths
                        // unchanged.
                        dt.connector = new ConnectorShape(graphics, this.context, new ChartDefaults());
                    }
                }
            }
            Face[] paths = dt.getPaths();
            // With no paths, thinning, sizing and filling of a new PathSet are all skipped.
            if (paths.length != 0) {
                Face sub = paths[0];
                // Thinning applies when the first outline of the first path has at least 300
                // points, the path has no other outline, and shapeType is none of the four
                // excluded values. Example: 301 points keep indices 0, 2, …, 300, giving 151
                // points; pt.size() / 2 is only an initial capacity, and the closed flag is
                // carried over.
                needResample = sub.size() <= 1
                        && ((ShapeList) sub.get(0)).size() >= 300
                        && dt.shapeType != 0x35
                        && dt.shapeType != 0x63
                        && dt.shapeType != 0x65
                        && dt.shapeType != 0x83;
                if (needResample) {
                    // keep every second point of a very dense outline
                    final ShapeList pt = (ShapeList) sub.get(0);
                    ShapeList pt2 = new ShapeList(pt.size() / 2, pt.closed);
                    for (int s = 0; s < pt.size(); s += 2) {
                        pt2.add(pt.get(s));
                    }

                    // The thinned list replaces the outline in place, so the face estimate, the
                    // 0x7D split and the bevel faces all see the reduced point count.
                    sub.set(0, pt2);
                }
                // Estimates how many faces the connector will emit: one slot per path plus a
                // per-point count by blend mode for the first path's outlines. rate is 1/0.09 + 1
                // = 12.1, truncated to 12, for mode 1, and 1/0.03 + 1 = 34.3, truncated to 34, for
                // mode 0. Example: two paths whose first has one 10-point outline, in mode 3, give
                // 2 + 20 = 22.
                int extra = 0;
                if (dt.connector != null) {
                    extra = paths.length;
                    int rate = (int) (1.0f
                            / (dt.connector.blendMode == 1 ? 0.09f : 0.03f) + 1.0f);
                    for (int count = 0; count < paths.length; ++count) {
                        final Face path3 = paths[count];
                        // Only the first path is counted, and not even that one when it is
                        // image-only (no group, a material set); the face-building loop uses the
                        // same test to copy such paths unchanged.
                        if (count > 0 || (path3.group == null && path3.material != null)) {
                            continue;
                        }

                        for (final ShapeList path4 : path3) {
                            switch (dt.connector.blendMode) {
                                case 0:
                                case 1: {
                                    extra += path4.size() * rate;
                                    break;
                                }
                                case 3: {
                                    extra += path4.size() * 2;
                                    break;
                                }
                                case 4: {
                                    extra += path4.size();
                                    break;
                                }
                            }
                        }
                    }
                }
                int extra2 = 0;
                if (dt.glyphCounter != null) {
                    // The glyph counter's count over all paths becomes the third PathSet size.
                    extra2 = dt.glyphCounter.countGlyphs(paths);
                }
                // The fourth size is the face estimate above; the connector later sizes its face
                // array from shapeSet.capacity.
                dt.shapeSet = new PathSet(
                        paths.length,
                        paths.length,
                        extra2,
                        extra);
                // For shapeType 0x7D, a six-point subpath whose third and sixth points coincide is
                // split. The matched subpath is removed, and two closed three-point
                // subpaths are appended at the end.
                if (dt.shapeType == 0x7D) {
                    final int length2 = paths.length;
                    for (int t = 0; t < length2; ++t) {
                        final Face path5 = paths[t];
                        for (int u = 0; u < path5.size(); ++u) {
                            final ShapeList path6 = (ShapeList) path5.get(u);
                            // Coordinates are compared with exact equality. Example: points p0…p5
                            // with p2 equal to p5 become the closed outlines (p0, p1, p2) and (p3,
                            // p4, p5).
                            if (path6.size() == 6 && ((Point2D) path6.get(2)).x == ((Point2D) path6.get(5)).x
                                    && ((Point2D) path6.get(2)).y == ((Point2D) path6.get(5)).y) {
                                // Decrementing u after the removal makes the loop re-examine the
                                // outline that moved into this index; the appended outlines have
                                // three points, so they never match again.
                                path5.remove(u--);
                                final ShapeList path7 = new ShapeList();
                                path7.add(path6.get(0));
                                path7.add(path6.get(1));
                                path7.add(path6.get(2));
                                path7.closed = true;
                                path5.add(path7);
                                final ShapeList path8 = new ShapeList();
                                path8.add(path6.get(3));
                                path8.add(path6.get(4));
                                path8.add(path6.get(5));
                                path8.closed = true;
                                path5.add(path8);
                            }
                        }
                    }
                }
                TokenReader border0 = null;
                // A border reader is only built for a colour other than Color2.NONE; otherwise
                // null is passed to the glyph counter.
                if (!Color2.areEqual(dt.color, Color2.NONE)) {
                    border0 = new TokenReader(dt.color);
                }
                ImagePaint image0 = null;
                // An image is passed on only when the path count is even and greater than one, and
                // every odd-indexed path is image-only (group null, material set). For example, with 4
                // paths, paths 1 and 3 are checked and paths[1].material is used.
                if (paths.length > 1 && paths.length % 2 == 0) {
                    boolean red = true;
                    for (int v = 1; v < paths.length && red; v += 2) {
                        red = (paths[v].group == null && paths[v].material != null);
                    }
                    if (red) {
                        image0 = (ImagePaint) paths[1].material;
                    }
                }
                // With more than one path and shapeType other than 0x6A, only the first path is
                // shaped and the start index is shapeSet.pathCount; otherwise all paths are
                // shaped, starting at the number of faces already in shapeSet.paths.
                if (dt.glyphCounter != null) {
                    if (paths.length > 1 && dt.shapeType != 0x6A) {
                        dt.shapeSet.add(
                                dt.glyphCounter.shape(new Face[]
                                {
                                        paths[0]
                                },
                                        dt.spacing,
                                        image0,
                                        border0,
                                        dt.shapeSet.pathCount));
                    } else {
                        dt.shapeSet.add(
                                dt.glyphCounter.shape(paths, dt.spacing, image0, border0,
                                        dt.shapeSet.paths.toArray(new Face[0]).length));
                    }
                }
                if (dt.pathTransformer != null) {
                    // Transformed copies are offset by baseOffset plus spacing, both read from the
                    // state.
                    dt.shapeSet.add(PathTransformer.transformPaths(paths, dt.baseOffset
                            + dt.spacing));
                }
                if (dt.connector != null) {
                    // kind serves as the write cursor into faces; every face stored below advances
                    // it.
                    ConnectorShape connector = dt.connector;
                    final int lineCount = dt.shapeSet.capacity;
                    connector.kind = 0;
                    // Faces are allocated at the PathSet's capacity; a write past that length
                    // would throw.
                    connector.faces = new Face[lineCount];
                    for (int w = 0; w < paths.length; ++w) {
                        final Face source = paths[w];
                        // Paths after the first, and an image-only first path, are copied into
                        // faces unchanged.
                        if (w > 0 || (source.group == null && source.material != null)) {
                            connector.faces[connector.kind++] = source;
                            continue;
                        }
                        // The slot for the beveled face is reserved before any side faces are
                        // written, so in faces it precedes the quads built from its outlines; it
                        // is filled once all outlines are done.
                        final Face[] lineSegments = connector.faces;
                        final int lineCount2 = connector.kind;
                        connector.kind = lineCount2 + 1;
                        // More than one outline counts as closed; that choice decides below
                        // whether the inset is retried at smaller distances.
                        final boolean closed = source.size() > 1;
                        // The beveled face keeps the source's normal, style and group and collects
                        // one outline per source outline: the inset outline, or the original when
                        // insetting fails.
                        final Face beveled = new Face(source.normal, 1,
                                source.style, null, source.group);
                        for (int index = 0; index < source.size(); ++index) {
                            final ShapeList outline = (ShapeList) source.get(index);
                            final int pointCount = outline.size();
                            // Each vertex is packed into a long; Float.intBitsToFloat on the low
                            // 32 bits recovers x, and MathUtil.unpackY recovers y.
                            final long[] array = new long[pointCount];
                            for (int y = 0; y < outline.size(); ++y) {
                                final Point2D vertex = (Point2D) outline.get(y);
                                array[y] = MathUtil.pack(
                                        (float) vertex.x,
                                        (float) vertex.y);
                            }
                            final ChartDefaults defaults = connector.defaults;
                            // The inset distance starts at reflectAlpha and is halved for blend
                            // mode 3.
                            float spacing = connector.reflectAlpha;
                            if (connector.blendMode == 3) {
                                spacing /= 2.0f;
                            }
                            // The packed values are unpacked into Points for the stroker; this one
                            // polygon is the only entry in polygons.
                            final MhList points = new MhList(pointCount);
                            for (int n = 0; n < pointCount; ++n) {
                                final Point point = new Point(Float.intBitsToFloat((int) array[n]),
                                        MathUtil.unpackY(array[n]));
                                MathUtil.addItem(points.items, point);
                            }
                            final Path2 polygons = new Path2();
                            MathUtil.addItem(polygons.items, points);
                            final Path2 offsetPolygons = new Path2();
                            // The offset sign follows the winding: +1 for an outline that is not
                            // clockwise, -1 for a clockwise one. The same flag later reverses the
                            // point order of the offset result.
                            final boolean reversed = !Rasterizer.isClockwise(polygons.get(0));
                            final float sign;
                            if (reversed) {
                                sign = 1.0f;
                            } else {
                                sign = -1.0f;
                            }
                            final Stroker stroker = defaults.settings;
                            // Registers the outline as a contour in the shared stroker. Trailing
                            // copies of the first point are dropped, consecutive duplicates are
                            // skipped, and lowestIndex tracks the point with the largest y, ties
                            // going to the smaller x. Example: (0,0),(4,0),(4,4),(0,4),(0,0) drops
                            // the last point and ends with lowestIndex 3, the point (0,4).
                            for (final MhList polygon : polygons.items) {
                                int last = polygon.getCount() - 1;
                                if (last < 0) {
                                    continue;
                                }
                                final Contour contour = new Contour(new MhList(), 0, 0);
                                contour.joinType = 2;
                                contour.direction = 0;
                                // drop trailing points that repeat the first one
                                for (; last > 0
                                        && ((Point) polygon.get(0)).equals((Point) polygon.get(last)); --last) {
                                }
                                contour.path.items.ensureCapacity(last + 1);
                                MathUtil.addItem(contour.path.items, polygon.get(0));
                                int added = 0;
                                int lowestIndex = 0;
                                for (int i = 1; i <= last; ++i) {
                                    if (!((Point) contour.path.get(added)).equals((Point) polygon.get(i))) {
                                        ++added;
                                        MathUtil.addItem(contour.path.items, polygon.get(i));
                                        if (((Point) polygon.get(i)).y > ((Point) contour.path.get(lowestIndex)).y
                                                || (((Point) polygon.get(i)).y == ((Point) contour.path.get(lowestIndex)).y
                                                        && ((Point) polygon.get(i)).x < ((Point) contour.path
                                                                .get(lowestIndex)).x)) {
                                            lowestIndex = added;
                                        }
                                    }
                                }
                                // A contour with fewer than three distinct points is not
                                // registered.
                                if (added < 2) {
                                    continue;
                                }
                                final Contour contours = stroker.contours;
                                contours.entries.size();
                                MathUtil.addItem(contours.entries,
                                        contour);
                                // pivot holds the contour index and point index of the lowest
                                // point over all registered contours, a negative x meaning none
                                // yet; a new contour takes over only when its lowest point has
                                // larger y, or equal y and smaller x.
                                final Point anchor = stroker.pivot;
                                if (anchor.x >= 0L) {
                                    final Point current = (Point) stroker.contours.entries.get((int) anchor.x).path
                                            .get((int) stroker.pivot.y);
                                    if (((Point) contour.path.get(lowestIndex)).y > current.y
                                            || (((Point) contour.path.get(lowestIndex)).y == current.y
                                                    && ((Point) contour.path.get(lowestIndex)).x < current.x)) {
                                        stroker.pivot = new Point(stroker.contours.entries.size() - 1, lowestIndex);
                                    }
                                } else {
                                    stroker.pivot = new Point(stroker.contours.entries.size() - 1, lowestIndex);
                                }
                            }

                            final Bounds2 bounds = Rasterizer.boundsOf(polygons);
                            final float width = bounds.maxX - bounds.minX;
                            // Caps the inset at half the smaller side of the bounding box.
                            // Example: a box 10 wide and 6 tall caps it at 3, so a reflectAlpha of
                            // 5 is reduced to 3.
                            float strokeWidth = Math.min(bounds.maxY -
                                    bounds.minY, width) / 2.0f;
                            if (spacing > strokeWidth) {
                                spacing = strokeWidth;
                            }
                            if (closed) {
                                // For closed faces the stroke is retried, 2 units smaller each
                                // time, until exactly one polygon comes back or the distance is no
                                // longer positive. Example: starting at 3 it tries 3, then 1, and
                                // stops when the value reaches -1.
                                while (offsetPolygons.getCount() != 1 && spacing > 0) {
                                    stroker.strokeTo(offsetPolygons, spacing * sign);
                                    spacing -= 2.0f;
                                }
                            } else {
                                stroker.strokeTo(offsetPolygons, sign * spacing);
                            }
                            long[] array2;
                            // No offset polygon means the bevel fails for this outline and array2
                            // stays null.
                            if (offsetPolygons.getCount() == 0) {
                                array2 = null;
                                stroker.contours.entries.clear();
                                stroker.pivot.x = -1L;
                            } else {
                                // Only the first offset polygon is used, reversed back when the
                                // source was not clockwise.
                                final MhList inner = offsetPolygons.get(0);
                                if (reversed) {
                                    Collections.reverse(inner.items);
                                }
                                final int count = inner.getCount();
                                array2 = new long[count];
                                for (int i = 0; i < inner.getCount(); ++i) {
                                    array2[i] = MathUtil.pack(((Point) inner
                                            .get(i)).x, ((Point) inner
                                                    .get(i)).y);
                                }
                                // When the point counts match, the offset outline is rotated so
                                // its first point is the one nearest the offset corner at source
                                // vertex 0, computed from the last, first and second source points
                                // at the current distance. Example: with 5 points and startIndex 2
                                // the order becomes 2, 3, 4, 0, 1.
                                if (pointCount == count) {
                                    // start the offset outline at the point nearest to the first corner
                                    final long first = array[0];
                                    final long corner = GraphicsUtils.offsetCurveEnds(array[pointCount - 1],
                                            first, array[1], spacing)[0];
                                    double nearest = Double.MAX_VALUE;
                                    int startIndex = 0;
                                    for (int i = 0; i < count; ++i) {
                                        final double distance = GraphicsUtils.distanceBetween(array2[i], corner);
                                        if (nearest > distance) {
                                            startIndex = i;
                                            nearest = distance;
                                        }
                                    }
                                    final long[] rotated = new long[count];
                                    int target = 0;
                                    int from = startIndex;
                                    while (from < count) {
                                        rotated[target] = array2[from];
                                        ++from;
                                        ++target;
                                    }
                                    for (int i = 0; i < startIndex; ++i) {
                                        rotated[target] = array2[i];
                                        ++target;
                                    }
                                    array2 = rotated;
                                }
                                // The stroker's contours and pivot are reset on both outcomes, so
                                // each outline is inset from an empty stroker.
                                final Stroker cleared = defaults.settings;
                                cleared.contours.entries.clear();
                                cleared.pivot.x = -1L;
                            }
                            // When the offset outline lost points, or pivotMode is 72, its points
                            // are matched to the source. For 151 to 349 source points with more
                            // than 10 missing, matching is against the source points themselves;
                            // otherwise against per-vertex offset corners computed at the uncapped
                            // inset.
                            if (array2 != null
                                    && (pointCount > array2.length
                                            || connector.pivotMode == 72)) {
                                final int missing = pointCount - array2.length;
                                if (pointCount > 150 && pointCount < 350
                                        && missing > 10) {
                                    array2 = ConnectorShape.matchNearest(array, array2);
                                } else {
                                    final long[] array5 = new long[pointCount];
                                    float inset = connector.reflectAlpha;
                                    if (connector.blendMode == 3) {
                                        inset /= 2.0f;
                                    }
                                    final int lastIndex = pointCount - 1;
                                    long previous = array[lastIndex];
                                    long current = 0L;
                                    long next = 0L;
                                    // Walks the outline cyclically with previous, current and
                                    // next. Example with 4 points: i = 0 uses a3, a0, a1, and i =
                                    // 3 uses a2, a3, a0.
                                    for (int i = 0; i < pointCount; ++i) {
                                        if (i == 0) {
                                            current = array[i];
                                            next = array[i + 1];
                                        } else if (i != lastIndex) {
                                            previous = current;
                                            current = next;
                                            next = array[i + 1];
                                        } else {
                                            previous = current;
                                            current = next;
                                            next = array[0];
                                        }
                                        array5[i] = GraphicsUtils.offsetCurveEnds(
                                                previous, current,
                                                next, inset)[0];
                                    }
                                    array2 = ConnectorShape.matchNearest(array5, array2);
                                }
                            }
                            ShapeList offsetPath;
                            if (array2 == null) {
                                offsetPath = null;
                            } else {
                                // The inset points get z equal to glowAlpha, reduced by a third
                                // for blend mode 0; for example 9 becomes 6.
                                float depth = connector.glowAlpha;
                                if (connector.blendMode == 0) {
                                    depth -= depth / 3.0f;
                                }
                                offsetPath = new ShapeList(0, true);
                                for (int i = 0; i < array2.length; ++i) {
                                    final long packed = array2[i];
                                    offsetPath.add(new Point2D(
                                            Float.intBitsToFloat((int) packed),
                                            MathUtil.unpackY(packed),
                                            depth));
                                }
                            }
                            // On failure the original outline stays in the beveled face, no side
                            // faces are built, and a diagnostic goes to the connector's source.
                            if (offsetPath == null) {
                                beveled.add(outline);

                                XmlUtil.emitDiagnostic(
                                        connector.source,
                                        0xFF0000,
                                        4,
                                        "Unsupported bevel options for shape.");
                            } else {
                                // Every mode indexes offsetPath with the outline's indices,
                                // wrapping the last edge to index 0, so offsetPath must have at
                                // least as many points as the outline.
                                switch (connector.blendMode) {
                                    case 0:
                                    case 1: {
                                        // Modes 0 and 1 split each edge's band into strips: for
                                        // each t2 from 0 upward by step while below 1, a quad
                                        // joins connector.pathPoint results at t2 and t2 + step
                                        // for both edge ends. Step 0.09 gives 12 strips and 0.03
                                        // gives 34, the per-point rates used in the face estimate.
                                        float step = (connector.blendMode == 1 ? 0.09f : 0.03f);
                                        for (float t2 = 0; t2 < 1; t2 += step) {
                                            for (int n52 = 0; n52 < outline.size(); ++n52) {
                                                final float t4 = t2 + step;
                                                final Point2D from = (Point2D) ((Point2D) outline
                                                        .get(n52)).copy();
                                                final Point2D to = (Point2D) ((Point2D) ((n52 < outline.size() - 1)
                                                        ? outline.get(n52 + 1) : outline.get(0))).copy();
                                                final Point2D innerFrom = (Point2D) offsetPath
                                                        .get(n52);
                                                Point2D innerTo;
                                                if (n52 < outline.size() - 1) {
                                                    innerTo = (Point2D) offsetPath
                                                            .get(n52 + 1);
                                                } else {
                                                    innerTo = (Point2D) offsetPath
                                                            .get(0);
                                                }
                                                final Point2D buildCurve = connector
                                                        .pathPoint(from,
                                                                t2, innerFrom);
                                                final Point2D buildCurve2 = connector
                                                        .pathPoint(to,
                                                                t2, innerTo);
                                                final Point2D[] face = {
                                                        buildCurve,
                                                        connector.pathPoint(from, t4, innerFrom),
                                                        connector.pathPoint(to, t4, innerTo),
                                                        buildCurve2
                                                };
                                                connector.faces[connector.kind++] = ConnectorShape
                                                        .buildFace(face, source);
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        for (int n56 = 0; n56 < outline.size(); ++n56) {
                                            int nextIndex;
                                            if (n56 < outline.size() - 1) {
                                                nextIndex = n56 + 1;
                                            } else {
                                                nextIndex = 0;
                                            }
                                            final Point2D middleFrom = (Point2D) ((Point2D) offsetPath
                                                    .get(n56)).copy();
                                            final Point2D middleTo = (Point2D) ((Point2D) offsetPath
                                                    .get(nextIndex)).copy();
                                            // z is zeroed on copies only, so the outer quad ends
                                            // at the inset positions with z 0 while the inner quad
                                            // still uses offsetPath's own points at depth.
                                            middleFrom.z = 0.0;
                                            middleTo.z = 0.0;
                                            // Mode 3 builds two quads per edge, matching the count
                                            // of 2 per point in the face estimate.
                                            final Point2D[] outer = {
                                                    (Point2D) outline.get(n56),
                                                    middleFrom,
                                                    middleTo,
                                                    (Point2D) outline.get(nextIndex)
                                            };
                                            connector.faces[connector.kind++] = ConnectorShape
                                                    .buildFace(outer, source);
                                            final Point2D[] inner = {
                                                    middleFrom,
                                                    (Point2D) offsetPath.get(n56),
                                                    (Point2D) offsetPath.get(nextIndex),
                                                    middleTo
                                            };
                                            connector.faces[connector.kind++] = ConnectorShape
                                                    .buildFace(inner, source);
                                        }
                                        break;
                                    }
                                    case 4: {
                                        final int size = outline.size();
                                        for (int n59 = 0; n59 < size; ++n59) {
                                            int nextIndex;
                                            if (n59 < size - 1) {
                                                nextIndex = n59 + 1;
                                            } else {
                                                nextIndex = 0;
                                            }
                                            // Mode 4 builds one quad per edge, from the outline
                                            // edge to its inset edge.
                                            final Point2D[] face = {
                                                    (Point2D) outline.get(n59),
                                                    (Point2D) offsetPath.get(n59),
                                                    (Point2D) offsetPath.get(nextIndex),
                                                    (Point2D) outline.get(nextIndex)
                                            };
                                            connector.faces[connector.kind++] = ConnectorShape
                                                    .buildFace(face, source);
                                        }
                                        break;
                                    }
                                }
                                // The inset outline, not the original, becomes the beveled face's
                                // outline.
                                beveled.add(offsetPath);
                            }
                        }
                        // Fills the slot reserved for this path before its side faces were
                        // appended.
                        lineSegments[lineCount2] = beveled;
                    }
                    final int used = connector.kind;
                    final Face[] lineSegments2 = connector.faces;
                    Face[] segments;
                    // When fewer faces were written than allocated, only the first kind entries
                    // are copied, so the PathSet gets no trailing null slots.
                    if (used < lineSegments2.length) {
                        segments = new Face[used];
                        for (int i = 0; i < connector.kind; ++i) {
                            segments[i] = connector.faces[i];
                        }
                    } else {
                        segments = lineSegments2;
                    }
                    dt.shapeSet.add(segments);
                } else {
                    // Without a connector the paths go into the PathSet as they are.
                    dt.shapeSet.add(paths);
                }
            }
            final PathSet set = dt.shapeSet;
            // The flag now records whether the PathSet has any fill or stroke path, and is handed
            // to the ShapeNotifier.
            needResample = (set.fillPaths.size() > 0 || set.strokePaths.size() > 0);
            final int pivotMode = graphics.pivotMode;
            Float.intBitsToFloat((int) graphics.endTime);
            MathUtil.unpackY(graphics.endTime);
            final int fillType = graphics.fillType;
            // The notifier's size adds glowAlpha to scaleX, e.g. 2 + 1.5 = 3.5.
            final float outerSize = graphics.scaleX + graphics.glowAlpha;
            new ShapeNotifier(graphics,
                    outerSize, needResample, this.context);
            // Points the renderer at this shape's element after the build.
            this.renderer.current = this.element;
        }
        this.built = true;
    }

    /**
     * Constructs a {@link BevelShape} with the specified state.
     * 
     * @param state
     *            a {@link GraphicsState} instance
     */
    public BevelShape(final GraphicsState state, final Settings<Object> settings,
            final BlockSource context) {
        // Passes 1 to the base constructor along with the state; context receives the first two
        // bevel diagnostics and is handed to the ConnectorShape.
        super(state, 1);
        this.settings = settings;
        this.context = context;
    }

    public Settings<Object> settings;

    public BlockSource context;
}
