/*
 * Maps path nodes to shaded fill and stroke styles, deriving colors from two control points and a
 * shared graphics state. setFillStyle must run before map, because map resolves the surface and
 * computeColor reads the base and current colors that setFillStyle sets. map routes each node by
 * draw mode: modes 5 and 6 get a stroke paint, while the others get a fill. That fill is either a
 * solid shaded color from computeColor, the request's own fill, or a brush fill that is resampled,
 * warped onto a four-corner polyline, or given a projected transform. The last bounds seen and a
 * pending flag persist between map calls and limit resampling to at most once per bounds.
 */
package app.document;

import app.render.BitmapImage;
import app.render.Bounds;
import app.render.BoundsCollector;
import app.render.BrushSpec;
import app.render.ByteSink;
import app.render.Color2;
import app.render.FillStyle;
import app.render.FloatColor;
import app.render.GraphicsUtils;
import app.render.ImageBase;
import app.render.ImagePaint;
import app.render.LineSolver;
import app.render.LongList;
import app.render.MathUtil;
import app.render.Matrix2;
import app.document.shared.PathStyle;
import app.render.PathNode;
import app.render.PatternFill;
import app.render.PolylinePath;
import app.render.TokenReader;
import app.render.Transform3D;
import app.render.Vector3;
import app.render.ImageCodec;
import java.util.HashMap;

public final class StrokeRenderer implements PathMapper {

    /**
     * Only the first two control points given to the constructor; computeColor sums one lighting
     * term from each.
     */
    public app.render.ControlPoint[] points;
    public float opacity;
    public float spread;
    /**
     * strokeAlpha squared, so 0.5 gives 0.25; it scales every boost term in computeColor.
     */
    public float sizeSquared;
    /**
     * Taken from the state's dashed flag; when true, map leaves a pattern fill's source untouched.
     */
    public boolean keepSource;
    /**
     * Taken from the state's smooth flag; when true, computeColor scales channels by the highlight
     * instead of adding to them.
     */
    public boolean lightMode;
    /**
     * The GraphicsState passed in, held by reference, so setFillStyle's write to strokeBrush is
     * seen by every holder of that object.
     */
    public GraphicsState config;
    /**
     * When true, map never resamples an unresolved brush and goes to the transform path instead.
     */
    public boolean lazy;
    public int level;
    /**
     * Bounds from the last map call; when they change, pending is cleared so a new resample may
     * run.
     */
    public app.render.Bounds state = app.render.Bounds.EMPTY;
    /**
     * Fill from setFillStyle, or a solid fallback; map resolves it on each call and, after a
     * resample, writes the new matrix into it as a BrushSpec.
     */
    public app.render.FillStyle surface;
    public app.render.FloatColor baseColor;
    public app.render.FloatColor currentColor;
    /**
     * True only when setFillStyle received a non-null fill.
     */
    public boolean hasSurface;
    /**
     * Direction vectors per control point, built from the point's position on first use in
     * computeColor and reused afterwards.
     */
    public HashMap<app.render.ControlPoint, app.render.Vector3> cache = new HashMap<>();
    /**
     * Set once a resample has started for the current bounds, which blocks another resample until
     * the bounds change.
     */
    public boolean pending = false;

    /**
     * controlPoints needs at least two entries or the arraycopy throws; any further entries are
     * ignored. The fields copy state values as they stand, so opacity holds the line width and
     * spread holds the miter limit.
     */
    public StrokeRenderer(app.render.ControlPoint[] controlPoints, GraphicsState graphicsState, boolean lazy, int level) {
        points = new app.render.ControlPoint[2];
        System.arraycopy(controlPoints, 0, points, 0, 2);
        opacity = graphicsState.lineWidth;
        spread = graphicsState.miterLimit;
        sizeSquared = (float) Math.pow(graphicsState.strokeAlpha, 2.0D);
        keepSource = graphicsState.dashed;
        lightMode = graphicsState.smooth;
        config = graphicsState;
        this.lazy = lazy;
        this.level = level;
    }

    /**
     * Alpha starts at opacity times the color's scale and grows by a per-point boost, while RGB is
     * lifted by a per-point highlight. Draw modes 1 and 2 shade baseColor and all other modes
     * shade currentColor, so setFillStyle must have set both.
     */
    public final app.render.Color2 computeColor(app.render.Vector3 normal, int drawMode) {
        app.render.FloatColor color;
        switch (drawMode) {
            case 1, 2 -> color = baseColor;
            default -> color = currentColor;
        }
        float baseAlpha = opacity * color.scale;
        float boost = 0.0F;
        float highlight = 0.0F;
        for (int i = 0; i < points.length; i++) {
            app.render.Vector3 direction;
            app.render.ControlPoint point = points[i];
            // A point missing from the cache gets its direction built from its position and
            // stored, so later calls reuse that vector.
            boolean cached = (point != null) && cache.containsKey(point);
            if (cached) {
                direction = cache.get(point);
            } else {
                app.render.Point2D position = point.position;
                direction = new app.render.Vector3(position.x, position.y, position.z);
                app.render.MathUtil.putInMap(cache, point, direction);
            }

            float facing = normal.dot(direction);
            // Curved points add a boost only when facing the normal, because negative facing is
            // zeroed, and they may add a highlight; straight points add a term that grows with
            // facing.
            if (points[i].curved) {
                if (!(facing > 0.0F)) {
                    facing = 0.0F;
                }
                boost += (opacity + points[i].weight) * ((1.0F - opacity) * color.scale) * facing * sizeSquared;
                // Removes from direction its component along axis (the normal crossed with +z),
                // leaving it in the plane of the normal and up. A zero axis means the normal is
                // parallel to +z, so the step is skipped.
                app.render.Vector3 up = new app.render.Vector3(0.0D, 0.0D, 1.0D);
                app.render.Vector3 axis = normal.cross(up);
                if (axis.length() != 0.0D) {
                    float projection = (float) ((direction.z * axis.z + (direction.y * axis.y + direction.x * axis.x)) / (axis.length() * axis.length()));
                    direction = new app.render.Vector3(direction.x - projection * axis.x, direction.y - projection * axis.y, direction.z - projection * axis.z);
                }
                float directionAngle = (float) Math.acos(normal.dot(direction));
                float upAngle = (float) Math.acos(normal.dot(up));
                // The up angle is signed by whether normal×direction points the same way as
                // normal×up.
                float signedUpAngle = axis.sameDirection(normal.cross(direction)) ? upAngle : -upAngle;
                float angle = directionAngle + signedUpAngle;
                // Highlights only appear within 30 degrees.
                float shine = Math.abs(angle) >= 0.5235987901687622D ? 0.0F : (float) Math.cos(angle) * spread / 2.0F;
                // For example, an angle of 0 with a spread of 0.4 adds 0.2, while an angle of 0.6
                // rad adds nothing.
                highlight += (shine);
            } else {
                // Straight points use facing+1, which for unit vectors ranges from 0 (opposite) to
                // 2 (aligned). For example, scale 1, weight 0.4, facing 0.5 and sizeSquared 0.25
                // add 0.2×1.5×0.25 = 0.075.
                float weight = color.scale * points[i].weight / 2.0F;
                facing++;
                boost += (facing * weight * sizeSquared);
            }
        }

        // The lower bound is baseAlpha, so boosts can raise alpha up to 255 but never push it
        // below the unboosted value.
        float alpha = app.render.MathUtils.clamp(baseAlpha + boost, baseAlpha, 255.0F);
        app.render.FloatColor shaded = new app.render.FloatColor(color.red, color.green, color.blue, alpha);
        app.render.Color2 shadedColor = shaded.toColor();
        float red = shadedColor.red();
        float green = shadedColor.green();
        float blue = shadedColor.blue();
        float factor, newRed, newGreen, newBlue;
        // Additive mode shifts every channel by highlight×255, so a highlight of 0.1 turns 200
        // into 225 after truncation. Light mode multiplies by 1+1.2×highlight, so 0.1 turns 200
        // into 224.
        if (lightMode == false) {
            factor = highlight * 255.0F;
            newRed = app.render.MathUtils.clamp(red + factor, 0.0F, 255.0F);
            newGreen = app.render.MathUtils.clamp(green + factor, 0.0F, 255.0F);
            newBlue = app.render.MathUtils.clamp(blue + factor, 0.0F, 255.0F);
        } else {
            factor = highlight * 1.2F + 1.0F;
            newRed = app.render.MathUtils.clamp(red * factor, 0.0F, 255.0F);
            newGreen = app.render.MathUtils.clamp(green * factor, 0.0F, 255.0F);
            newBlue = app.render.MathUtils.clamp(blue * factor, 0.0F, 255.0F);
        }

        // Alpha comes from the shaded color; only the RGB channels take the highlight.
        return new app.render.Color2(shadedColor.alpha(), (int) newRed, (int) newGreen, (int) newBlue);
    }

    @Override
    public final void setPaint(app.render.ImagePaint paint) {
    }

    /**
     * Requires setFillStyle first, since surface is resolved immediately. Returns the same node
     * with its fillStyle or strokeStyle set.
     */
    @Override
    public final PathNode map(PathNode node, PathStyle request, Transform3D transform, Bounds bounds) {

        Vector3 normal = request.normal;
        int drawMode = request.kind;
        FillStyle fill = surface.resolve();
        // New bounds clear pending, which allows one more resample for those bounds.
        if (!Bounds.sameBounds(state, bounds)) {
            state = bounds;
            pending = false;
        }

        // Draw modes 5 and 6 skip this block and take the stroke branch at the end; every other
        // mode sets a fill and returns.
        if ((drawMode != 5) && (drawMode != 6)) {
            FillStyle requestFill = request.fill;
            // A solid (kind 0) request fill is used as is when the mode needs padding and the
            // stroke brush is still the default.
            if (requestFill != null && requestFill.kind == 0 && GraphicsUtils.needsPadding(drawMode)
                    && Color2.equalsColor(config.strokeBrush, Color2.DEFAULT)) {
                fill = request.fill;
                node.fillStyle = fill;
                return node;
            }

            // Without a fill from setFillStyle, padded modes fall back to the request's fill, or
            // to a Color2(0) solid when it has none, and take the request's paint as the stroke.
            if ((hasSurface != true) && (GraphicsUtils.needsPadding(drawMode))) {
                requestFill = request.fill;
                if (requestFill == null) {
                    requestFill = new TokenReader(new Color2(0));
                }
                node.fillStyle = requestFill;
                node.strokeStyle = request.paint;
                return node;
            }

            // Modes other than 1 and 2, and any opaque solid fill, become a solid shaded color.
            // Translucent solids and other fill kinds in modes 1 and 2 continue below.
            if (drawMode != 1 && drawMode != 2
                    || fill.kind == 0 && ((TokenReader) fill).color.alpha() == 255) {
                fill = new TokenReader(computeColor(normal, drawMode));
            } else {
                // Pattern fills take the node's source data unless keepSource is set.
                if ((fill.kind == 4) && (keepSource != true)) {
                    ((PatternFill) fill).source = node.sourceData;
                }
                // Breaking out of this labelled block skips the projected transform once a
                // polyline brush has been fitted.
                brushFill:
                if (fill.kind == 2) {
                    BrushSpec brush = (BrushSpec) fill;
                    if (brush.resolved != true) {
                        // Only one resample starts per bounds, because pending stays set until map
                        // sees different bounds. The new matrix is also written into surface,
                        // which is cast to BrushSpec and so must be one here.
                        if ((lazy != true) && (pending != true)) {
                            pending = true;
                            BrushSpec resampled = (BrushSpec) BrushResampler.resample(fill, state, level);
                            fill = resampled;
                            ((BrushSpec) surface).transform = resampled.getMatrix();
                        } else {
                            brush.transform = brush.getMatrix().copy();
                            // A cap of 1, with a source holding exactly one subpath of one
                            // polyline segment, fits the brush to that polyline instead of
                            // projecting it.
                            if ((config.cap == 1) && (node.sourceData.size() == 1)
                                    && (node.sourceData.subpaths.get(0).size() == 1)
                                    && ((node.sourceData.subpaths.get(0).segments
                                    .get(0) instanceof PolylinePath))) {
                                PolylinePath polyline = (PolylinePath) node.sourceData.subpaths
                                        .get(0).segments.get(0);
                                BoundsCollector collector = new BoundsCollector();
                                polyline.accept(collector);
                                Bounds polylineBounds = collector.bounds;
                                LongList corners = new LongList();
                                // Each vertex becomes a corner relative to the polyline's bounds
                                // origin, divided by 12700; x is the float stored in the low 32
                                // bits of the packed point.
                                for (int j = 0; j < polyline.points.count; j++) {
                                    corners.add(MathUtil
                                            .packPoint((float) ((Float.intBitsToFloat((int) polyline.points.get(j)) - polylineBounds.x) / 12700.0D),
                                                    (float) ((MathUtil.unpackY(polyline.points.get(j))
                                                            - polylineBounds.y) / 12700.0D)));
                                }
                                if (corners.count == 4) {
                                    // Warp the brush image onto the quadrilateral spanned by the four corners.
                                    ImageBase source = new BitmapImage(brush.data);
                                    // Width is unpacked from the low 32 bits and height from the
                                    // high 32 bits.
                                    long sourceSize = MathUtil.packSize(source.getWidth(), source.getHeight());
                                    int sourceWidth = (int) sourceSize;
                                    int sourceHeight = (int) (sourceSize >>> 32);
                                    // Pixels are copied once into an [x][y] grid so the per-pixel
                                    // loop below reads colors without going back to the bitmap.
                                    Color2[][] sourcePixels = new Color2[sourceWidth][sourceHeight];
                                    for (int x = 0; x < sourceWidth; x++) {
                                        for (int y = 0; y < sourceHeight; y++) {
                                            sourcePixels[x][y] = new Color2(source.bitmap.getPixel(x, y));
                                        }
                                    }
                                    // The target spans from the origin to the largest corner
                                    // coordinate, truncated to int, and a zero extent becomes 1.
                                    int maxX = Integer.MIN_VALUE;
                                    int maxY = Integer.MIN_VALUE;
                                    for (int k = 0; k < corners.count; k++) {
                                        long corner = corners.get(k);
                                        maxX = Math.max(maxX, (int) Float.intBitsToFloat((int) corner));
                                        maxY = Math.max(maxY, (int) MathUtil.unpackY(corner));
                                    }
                                    long targetSize = MathUtil.packSize(maxX == 0 ? 1 : maxX,
                                            maxY == 0 ? 1 : maxY);
                                    int targetWidth = (int) targetSize;
                                    int targetHeight = (int) (targetSize >>> 32);
                                    BitmapImage target = new BitmapImage(
                                            targetWidth, targetHeight, 96.0F, 96.0F);
                                    long corner0 = corners.get(0);
                                    long corner1 = corners.get(1);
                                    long corner2 = corners.get(2);
                                    long corner3 = corners.get(3);
                                    LineSolver edge01 = new LineSolver(corner0, corner1);
                                    LineSolver edge03 = new LineSolver(corner0, corner3);
                                    LineSolver edge12 = new LineSolver(corner1, corner2);
                                    LineSolver edge23 = new LineSolver(corner2, corner3);
                                    // The edges array is ordered 03, 01, 12, 23, so indices 0 and
                                    // 2 are one pair of opposite sides and indices 1 and 3 are the
                                    // other pair.
                                    LineSolver[] edges = new LineSolver[]{
                                        edge03, edge01, edge12, edge23};
                                    long[] hit = new long[1];
                                    // Opposite sides are intersected to find two vanishing points;
                                    // a false result marks that pair as parallel, and its
                                    // vanishing point is then not used.
                                    boolean firstParallel = !LineSolver.intersect(edge01, edge23, hit, true);
                                    long firstVanishing = hit[0];
                                    boolean secondParallel = !LineSolver.intersect(edge03, edge12, hit, true);
                                    long secondVanishing = hit[0];
                                    for (int y = 0; y < targetHeight; y++) {
                                        for (int x = 0; x < targetWidth; x++) {
                                            long pixel = MathUtil.packPoint(x, y);
                                            long hit0 = corners.get(0);
                                            long hit1 = corners.get(1);
                                            long hit2 = corners.get(2);
                                            long hit3 = corners.get(3);
                                            // Each pixel gets one line toward each vanishing
                                            // point, or a side of the quadrilateral when that pair
                                            // is parallel; offsetBy(pixel) gives the line used
                                            // through the pixel.
                                            LineSolver firstLine = firstParallel ? edges[1]
                                                    : new LineSolver(pixel, firstVanishing);
                                            LineSolver secondLine;
                                            if (secondParallel) {
                                                secondLine = edges[2];
                                            } else {
                                                secondLine = new LineSolver(secondVanishing, pixel);
                                            }
                                            long[] crossing = new long[1];
                                            LineSolver firstThroughPixel = firstLine.offsetBy(pixel);
                                            LineSolver secondThroughPixel = secondLine.offsetBy(pixel);
                                            // Each line records where it crosses its two opposite
                                            // sides; when an intersection fails, that side's
                                            // corner stands in from hit0 to hit3.
                                            if (LineSolver.intersect(firstThroughPixel, edges[0], crossing, true)) {
                                                hit0 = crossing[0];
                                            }
                                            if (LineSolver.intersect(secondThroughPixel, edges[1], crossing, true)) {
                                                hit1 = crossing[0];
                                            }
                                            if (LineSolver.intersect(firstThroughPixel, edges[2], crossing, true)) {
                                                hit2 = crossing[0];
                                            }
                                            if (LineSolver.intersect(secondThroughPixel, edges[3], crossing, true)) {
                                                hit3 = crossing[0];
                                            }
                                            long[] hits = new long[]{hit0, hit1, hit2, hit3};
                                            long start0 = hits[0];
                                            long start1 = hits[1];
                                            long end0 = hits[2];
                                            long end1 = hits[3];
                                            // Source coordinates are the pixel's fraction of the
                                            // way between its two crossings, scaled by the source
                                            // size. For example, halfway across a source 200
                                            // pixels wide gives x = 100.
                                            long sourceIndex = MathUtil.packIndices(
                                                    (int) ((double) sourceWidth * (GraphicsUtils.distanceBetweenPoints(start0, pixel) / GraphicsUtils.distanceBetweenPoints(start0, end0))),
                                                    (int) ((double) sourceHeight * (GraphicsUtils.distanceBetweenPoints(start1, pixel) / GraphicsUtils.distanceBetweenPoints(start1, end1))));
                                            int sourceX = (int) sourceIndex;
                                            // An index equal to the width or height still passes
                                            // this test; the block lookup below then reads
                                            // transparent for it.
                                            if (sourceX > sourceWidth) {
                                                continue;
                                            }
                                            int sourceY = (int) (sourceIndex >> 32);
                                            if (sourceY > sourceHeight) {
                                                continue;
                                            }

                                            // A 2x2 block made of the source pixel and its right
                                            // and lower neighbors, with transparent beyond the
                                            // edges, is averaged: each row pair first, then the
                                            // two results.
                                            Color2[][] block = new Color2[2][2];
                                            for (int dx = 0; dx < 2; dx++) {
                                                for (int dy = 0; dy < 2; dy++) {
                                                    int blockX = sourceX + dx;
                                                    int blockY = sourceY + dy;
                                                    block[dx][dy] = blockX < sourceWidth && blockY < sourceHeight
                                                            ? sourcePixels[blockX][blockY]
                                                            : Color2.TRANSPARENT;
                                                }
                                            }

                                            for (int k = 0; k < 2; k++) {
                                                block[0][k] = mix(block[0][k],
                                                        block[1][k]);
                                            }

                                            Color2 blended = mix(block[0][0],
                                                    block[0][1]);
                                            // Pixels that average to zero alpha are not written
                                            // and keep the new bitmap's initial content.
                                            if (blended.alpha() != 0) {
                                                target.setPixel(x, y, blended);
                                            }
                                        }
                                    }
                                    // The warped image is encoded with the source's quality and
                                    // replaces brush.data. The finally block closes the sink even
                                    // if saving or encoding throws.
                                    int quality = source.quality;
                                    ByteSink sink = new ByteSink(0);
                                    byte[] encoded;
                                    try {
                                        target.save(sink, quality);
                                        encoded = ImageCodec.toBytes(sink);
                                    } finally {
                                        sink.close();
                                    }
                                    brush.data = encoded;
                                }
                                // Whether or not it was warped, the brush gets a fresh matrix that
                                // places it at the polyline's bounds, scaled by 1.01 about the
                                // bounds center.
                                brush.transform = new Matrix2();
                                brush.getMatrix()
                                        .translate(polylineBounds.x, polylineBounds.y);
                                brush.getMatrix()
                                        .translateWith(-polylineBounds.width / 2.0F,
                                                -polylineBounds.height / 2.0F, 1);
                                brush.getMatrix().scale(1.01F, 1.01F, 1);
                                brush.getMatrix()
                                        .translateWith(polylineBounds.width / 2.0F,
                                                polylineBounds.height / 2.0F, 1);
                                break brushFill;
                            }

                            // Only modes 1 and 2 reach this point: mode 1 shifts along z by
                            // config.opacity, and mode 2 shifts by -(opacity + scaleX).
                            float depth;
                            if (drawMode == 1) {
                                depth = config.opacity;
                            } else {
                                depth = -config.opacity - config.scaleX;
                            }
                            // Only the 2D linear terms and the m30/m31 translation of the combined
                            // transform are kept for the brush matrix; any z output is dropped.
                            Transform3D projection = new Transform3D();
                            projection.translate(0.0D, 0.0D, depth);
                            projection.concatenate(transform);
                            brush.getMatrix()
                                    .concatenate(new Matrix2(
                                                    (float) projection.m00,
                                                    (float) projection.m01,
                                                    (float) projection.m10,
                                                    (float) projection.m11,
                                                    (float) projection.m30,
                                                    (float) projection.m31), 1);
                        }
                    }
                }
            }
            // Resolved brushes and fills of other kinds reach this point unchanged.
            node.fillStyle = fill;
            return node;
        }
        // Stroke modes 5 and 6 draw with the shaded color only when the surface is an opaque
        // solid; otherwise the stroke is transparent.
        ImagePaint stroke;
        if (fill.kind == 0 && ((TokenReader) fill).color.alpha() == 255) {
            stroke = new ImagePaint(computeColor(normal, drawMode), 1.0F);
        } else {
            stroke = new ImagePaint(Color2.TRANSPARENT, 1.0F);
        }
        node.strokeStyle = stroke;
        return node;
    }

    /**
     * Averages each channel with integer division, so 255 and 0 give 127; the warp applies it
     * twice to average four pixels.
     */
    public static app.render.Color2 mix(app.render.Color2 first, app.render.Color2 second) {
        return new app.render.Color2(
                (second.alpha() + first.alpha()) / 2,
                (second.red() + first.red()) / 2,
                (second.green() + first.green()) / 2,
                (second.blue() + first.blue()) / 2);
    }

    /**
     * Must run before map or computeColor. When neither brush is set, the stroke brush becomes the
     * default, which changes the shared config.
     */
    @Override
    public final void setFillStyle(FillStyle fill) {
        if ((app.render.Color2.equalsColor(config.strokeBrush, app.render.Color2.UNSET))
                && (app.render.Color2.equalsColor(config.fillBrush, app.render.Color2.UNSET))) {
            config.strokeBrush = app.render.Color2.DEFAULT;
        }
        // This first currentColor only builds the fallback surface and is replaced below.
        currentColor = new app.render.FloatColor(
                (!app.render.Color2.equalsColor(config.strokeBrush, app.render.Color2.UNSET))
                        ? config.strokeBrush : config.fillBrush);
        surface = (fill != null) ? fill : new app.render.TokenReader(
                currentColor.toColor());
        // baseColor is the solid fill's color when given one, and otherwise the fill brush.
        baseColor = new FloatColor(
                (fill instanceof TokenReader)
                        ? ((app.render.TokenReader) fill).color : config.fillBrush);
        // A set stroke brush takes priority; otherwise the current color falls back to baseColor.
        currentColor = (!app.render.Color2.equalsColor(config.strokeBrush, app.render.Color2.UNSET))
                ? new app.render.FloatColor(config.strokeBrush) : baseColor;
        hasSurface = (fill != null);
    }
}
