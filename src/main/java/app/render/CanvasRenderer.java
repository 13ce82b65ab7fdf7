/*
 * Draws a tree of render nodes onto an Android Canvas by acting as a visitor. renderTree (or
 * renderTo) installs the canvas and a fresh RenderState, then walks the tree through a Builder,
 * which calls visitLayer, visitGroupEnd, visitPath, visitText and visitNode. Each visit pushes the
 * node's transform and clip with pushState, skips drawing when isClipped finds the transformed
 * bounds outside clipBounds, and then undoes its changes through popState or restoreState. Saved
 * canvas matrices live on matrixStack, so every push must be matched by a pop with the same flags,
 * in reverse order.
 */
package app.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;


import java.io.Closeable;
import java.util.Stack;

public final class CanvasRenderer extends LinkedStage implements Closeable {
    public Canvas canvas;
    public RenderOptions source;
    public SurfaceState surfaceState;
    /**
     * Linked as the next stage in the constructor; visitNode reads its current matrix and hands it
     * to native rendering.
     */
    public final MatrixTracker matrixSource;
    public boolean drawErrorPlaceholders = true;
    /**
     * Fixed at construction: true only when the options report valid and carry a non-null source.
     * It gates the native branch in visitNode.
     */
    public final boolean nativeFallback;
    /**
     * Created for each renderTree call, then released and nulled in its finally block, so
     * visitText, which builds paints from it, only has a value during a render.
     */
    public RenderState resources;
    public final FallbackRenderer fallbackRenderer;
    public final TextRenderer textRenderer;
    public final PatternCache patternCache;
    public WarningSink messageSink;
    public static final Paint defaultPaint = new Paint(5);
    /**
     * Device-space box that isClipped tests transformed bounds against; the default is so large
     * that only geometry far outside it counts as clipped.
     */
    public Bounds clipBounds = Bounds.of(-1.0737418E9f, -1.0737418E9f, 1.073742E9f, 1.073742E9f);
    /**
     * Canvas matrices saved by pushState before it concatenates a node transform; popState pops
     * and reinstates them, so pushes and pops must pair up.
     */
    public final Stack<Matrix> matrixStack = new Stack<>();
    /**
     * Passed to StrokePaint.create on the normal stroke branch of visitPath.
     */
    public boolean forceRaster = false;

    public CanvasRenderer(WarningSink messageSink, RenderOptions renderOptions) {
        // A null sink is replaced by the no-op default, so later report calls need no null check.
        this.messageSink = messageSink == null ? Defaults.NO_OP : messageSink;
        this.source = renderOptions;
        this.surfaceState = new SurfaceState(this.source, null);
        this.matrixSource = new MatrixTracker();
        link(this.matrixSource);
        this.nativeFallback = this.source.isValid() && this.source.source != null;
        this.fallbackRenderer = new FallbackRenderer(this.drawErrorPlaceholders, this.source.source);
        this.textRenderer = new TextRenderer(this.source.source, this.messageSink);
        this.patternCache = new PatternCache();
    }

    /**
     * Uses the no-op warning sink and options from createOptions, whose mode is set to 1.
     */
    public CanvasRenderer(Context context) {
        this(null, createOptions(context));
    }

    private static RenderOptions createOptions(Context context) {
        RenderOptions renderOptions = new RenderOptions(context);
        renderOptions.mode = 1;
        return renderOptions;
    }

    @Override
    public final void visitNode(CanvasNode canvasNode) {
        // Nodes whose transformed bounds miss clipBounds are skipped entirely.
        if (!isClipped(canvasNode.getBounds())) {
            // The native branch needs both a source in the options and the node flag tested by
            // ByteUtil.hasFlag; unlike the canvas branch below, it does not save or restore the
            // canvas around renderNative.
            if (this.nativeFallback && ByteUtil.hasFlag(canvasNode.getFlags())) {
                FallbackRenderer fallbackRenderer = this.fallbackRenderer;
                Canvas canvas = this.canvas;
                Visitor4 next = resolveNext();
                SurfaceState surfaceState = this.surfaceState;
                Matrix2 matrix = this.matrixSource.currentMatrix();
                // An exception from native rendering is logged and, if placeholders are enabled,
                // the node's error placeholder is drawn instead; a failure while drawing the
                // placeholder is only logged, so one bad node does not stop the traversal.
                try {
                    canvasNode.renderNative(next, surfaceState, matrix);
                } catch (Exception e) {
                    ErrorLog.log(e);
                    if (fallbackRenderer.drawErrorPlaceholders) {
                        try {
                            fallbackRenderer.draw(canvas, CanvasNode.errorPlaceholder(canvasNode));
                        } catch (Throwable th) {
                            ErrorLog.log(th);
                        }
                    }
                }
                // Returns so the node is not drawn a second time by the canvas branch.
                return;
            }
            FallbackRenderer fallbackRenderer = this.fallbackRenderer;
            Canvas canvas = this.canvas;
            // The save/restore pair keeps any matrix or clip change made by the fallback renderer
            // from reaching later siblings, even when drawing throws.
            canvas.save();
            try {
                fallbackRenderer.draw(canvas, canvasNode);
            } catch (Exception e) {
                ErrorLog.log(e);
                if (fallbackRenderer.drawErrorPlaceholders) {
                    try {
                        fallbackRenderer.draw(canvas, CanvasNode.errorPlaceholder(canvasNode));
                    } catch (Throwable th) {
                        ErrorLog.log(th);
                    }
                }
            } finally {
                canvas.restore();
            }
        }
    }

    @Override
    public final void visitText(TextRun textRun) {
        TextRenderer textRenderer = this.textRenderer;
        // Wrapped runs are not drawn here, and a run with neither a fill nor an outline color is
        // skipped before any state is pushed.
        if (!textRun.wrapped) {
            if (!MathUtil.equalColors(textRun.fillColor, Color2.NONE) || !MathUtil.equalColors(textRun.outlineColor, Color2.NONE)) {
                // The transform flag is always true for text, so both popState calls below always
                // pop matrixStack.
                pushState(textRun, true, MathUtil.hasClipPath(textRun.getGeometry()));
                if (isClipped(textRun.getBounds())) {
                    // Clipped text still undoes the state it just pushed.
                    popState(true, MathUtil.hasClipPath(textRun.getGeometry()));
                } else {
                    Canvas canvas = this.canvas;
                    RenderState renderState = this.resources;
                    if (textRun.font.hasTransform()) {
                        canvas.concat(MatrixConverter.toNativeMatrix(textRun.buildTransform()));
                    }
                    Paint paint = FontPaints.createPaint(textRun.font, renderState);
                    textRenderer.scale = 1.0f;
                    textRenderer.inverseScale = 1.0f;
                    // Font sizes below 1 are drawn with a text size of 1 on a canvas scaled down
                    // by the font size, and the measured origin is multiplied by inverseScale. For
                    // size 0.5: scale 0.5 and inverseScale 2, so a measured origin of (3, 4)
                    // becomes (6, 8), which the canvas scale maps back to (3, 4).
                    if (textRun.font.size < 1.0f) {
                        paint.setTextSize(1.0f);
                        textRenderer.scale = (textRun.font.size * 100.0f) / 100.0f;
                        textRenderer.inverseScale = 1.0f / textRun.font.size;
                        canvas.scale(textRenderer.scale, textRenderer.scale);
                    }
                    if (textRun.effects == null) {
                        // The origin comes back as two floats packed in one long: the low 32 bits
                        // hold x, and unpackSecondFloat reads y.
                        long origin = TextRenderer.measureText(textRun, paint);
                        float x = Float.intBitsToFloat((int) origin) * textRenderer.inverseScale;
                        float y = MathUtil.unpackSecondFloat(origin) * textRenderer.inverseScale;
                        // Fill is drawn before the outline, so the width-1 stroke lands on top of
                        // it.
                        if (!MathUtil.equalColors(textRun.fillColor, Color2.NONE)) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(ColorUtil.toArgb(textRun.fillColor));
                            RenderContext.drawText(canvas, paint, textRun, x, y);
                        }
                        if (!MathUtil.equalColors(textRun.outlineColor, Color2.NONE)) {
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(1.0f);
                            paint.setColor(ColorUtil.toArgb(textRun.outlineColor));
                            RenderContext.drawText(canvas, paint, textRun, x, y);
                        }
                    } else {
                        if (!MathUtil.equalColors(textRun.fillColor, Color2.NONE)) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(ColorUtil.toArgb(textRun.fillColor));
                            textRenderer.drawGlyphs(canvas, textRun, paint);
                        }
                        if (!MathUtil.equalColors(textRun.outlineColor, Color2.NONE)) {
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(1.0f);
                            paint.setColor(ColorUtil.toArgb(textRun.outlineColor));
                            textRenderer.drawGlyphs(canvas, textRun, paint);
                        }
                    }
                    if (textRenderer.scale != 1.0f) {
                        canvas.scale(1.0f / textRenderer.scale, 1.0f / textRenderer.scale);
                    }
                    popState(true, MathUtil.hasClipPath(textRun.getGeometry()));
                    Element2 element2 = textRun.font.typeface;
                    // Typefaces marked postScript produce a warning through the message sink
                    // naming the family, after the run has been drawn and its state popped.
                    if (element2.postScript) {
                        this.messageSink.report(3, 6, "GDI+ doesn't support OpenType fonts with PostScript outlines. '{0}' font has been substituted.", element2.familyName);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the canvas matrix as a Matrix2 from Android's value array in scale X, skew Y, skew
     * X, scale Y, translate X, translate Y order, ignoring perspective. It maps the bounds into
     * device space and returns true only when they do not intersect clipBounds.
     */
    public final boolean isClipped(Bounds bounds) {
        Matrix matrix = this.canvas.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        return !this.clipBounds.intersects(new Matrix2(values[0], values[3], values[1], values[4], values[2], values[5]).transformBounds(bounds));
    }

    public final void releaseResources() {
        // Nothing to release.
    }

    /**
     * Pops the transform only when the node has one and matrixStack is not empty, so pop never
     * throws EmptyStackException here; the clip is restored when the node's geometry has a clip
     * path.
     */
    public final void restoreState(Transformable transformable) {
        popState(MathUtil.hasTransform(transformable) && !this.matrixStack.isEmpty(), MathUtil.hasClipPath(transformable.getGeometry()));
    }

    /**
     * Throws NullPointerException for a null canvas. Exceptions from the traversal are logged and
     * swallowed, and the RenderState is released in finally either way.
     */
    public final void renderTree(Visitable visitable, Canvas canvas) {
        if (canvas == null) {
            throw new NullPointerException("graphics");
        }
        this.canvas = canvas;
        Builder builder = new Builder();
        // The root Builder carries a uniform 1.3333334 scale with no translation.
        builder.transform = new Matrix2(1.3333334f, 0.0f, 0.0f, 1.3333334f, 0.0f, 0.0f);
        // attrs is captured before setSource and written back after traversal, so changes made to
        // it while rendering do not stay on the caller's node.
        Attributes attributes = visitable.attrs;
        builder.setSource(visitable);
        this.resources = new RenderState();
        try {
            builder.accept(resolveNext());
        } catch (Exception e) {
            ErrorLog.log(e);
        } finally {
            if (this.resources != null) {
                this.resources.release();
                this.resources = null;
            }
        }
        visitable.attrs = attributes;
    }

    @Override
    public final void visitLayer(Builder builder) {
        // Opens a group by pushing its transform and its clip geometry; visitGroupEnd undoes this
        // through restoreState.
        pushState(builder, MathUtil.hasTransform(builder), MathUtil.hasClipPath(builder.clip));
    }

    @Override
    public final void visitGroupEnd(Builder builder) {
        restoreState(builder);
    }

    @Override
    public final void visitPath(PathNode pathNode) {
        // Pushed here and always undone by restoreState at the end, whether or not the path turns
        // out to be clipped.
        pushState(pathNode, MathUtil.hasTransform(pathNode), MathUtil.hasClipPath(pathNode.pathData));
        boolean srcIn = true;
        // sourceData is the outline that gets drawn, while pathData is only the clip geometry.
        RecordingPath path = ImageCodec.toPath(pathNode.sourceData);
        RectF bounds = RecordingPath.measureBounds(path, true);
        if (!isClipped(new Bounds(bounds.left, bounds.top, bounds.width(), bounds.height()))) {
            PatternCache patternCache = this.patternCache;
            Canvas canvas = this.canvas;
            boolean forceRaster = this.forceRaster;
            // SRC_IN compositing is used only when the stroke style has type 7, and it is set only
            // on the fill paint, never on the stroke paint.
            if (pathNode.strokeStyle == null || pathNode.strokeStyle.type != 7) {
                srcIn = false;
            }
            PorterDuffXfermode porterDuffXfermode = srcIn ? new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) : null;
            if (pathNode.fillStyle != null) {
                // The canvas matrix is captured so it can be put back after a pattern fill changes
                // it.
                Matrix matrix = canvas.getMatrix();
                FillStyle fillStyle = pathNode.fillStyle;
                PaintHandle paintHandle;
                if (fillStyle.kind == 4) {
                    Path patternPath = new Path(path);
                    Bounds measure = BoundsUtil.measure((PatternFillStyle) fillStyle);
                    // Small patterns are drawn at an enlarged scale.
                    if (measure.width < 10.0f || measure.height < 10.0f) {
                        // For a 5 by 8 pattern, scale is 0.08: the canvas is pre-scaled by 0.08
                        // while the path, pattern matrix and pattern size are scaled by 12.5, so
                        // the path keeps its device position and the tile size becomes 62.5 by
                        // 100.
                        float scale = Math.max(measure.width, measure.height) / 100.0f;
                        Matrix scaledMatrix = new Matrix(matrix);
                        scaledMatrix.preScale(scale, scale);
                        canvas.setMatrix(scaledMatrix);
                        PatternFillStyle patternFillStyle = (PatternFillStyle) fillStyle.copy();
                        fillStyle = patternFillStyle;
                        float inverse = 1.0f / scale;
                        Matrix2 inverseScale = new Matrix2();
                        inverseScale.scale(inverse, inverse);
                        patternFillStyle.patternMatrix.multiplyBy(inverseScale);
                        long size = patternFillStyle.size;
                        patternFillStyle.size = MathUtil.packFloatPair(Float.intBitsToFloat((int) size) * inverse, MathUtil.unpackSecondFloat(size) * inverse);
                        Matrix pathScale = new Matrix();
                        pathScale.setScale(inverse, inverse);
                        patternPath.transform(pathScale);
                    }
                    paintHandle = PaintBuilder.create(fillStyle);
                    // On failure the paint handle is disposed, any dispose error is added as
                    // suppressed, and the original exception propagates; on success it is disposed
                    // after the branch.
                    try {
                        if (srcIn) {
                            paintHandle.paint.setXfermode(porterDuffXfermode);
                        }
                        canvas.drawPath(patternPath, paintHandle.paint);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            if (paintHandle != null) {
                                try {
                                    paintHandle.dispose();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                        }
                    }
                } else {
                    paintHandle = PaintBuilder.create(fillStyle);
                    try {
                        if (srcIn) {
                            paintHandle.paint.setXfermode(porterDuffXfermode);
                        }
                        canvas.drawPath(path, paintHandle.paint);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            if (paintHandle != null) {
                                try {
                                    paintHandle.dispose();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                        }
                    }
                }
                // Success path: frees the paint and puts back the matrix saved before a pattern
                // fill.
                paintHandle.dispose();
                canvas.setMatrix(matrix);
            }
            if (pathNode.strokeStyle != null) {
                canvas.save();
                Matrix current = canvas.getMatrix();
                float[] values = new float[9];
                current.getValues(values);
                // Very small scales are drawn through an intermediate scale.
                if (Math.abs(Math.min(values[0], values[4])) > 0.0f && Math.abs(Math.min(values[0], values[4])) < 0.02f) {
                    ImagePaint copy = pathNode.strokeStyle.copy();
                    // The canvas is scaled so the effective scale becomes tileSize, while the path
                    // and stroke width are multiplied by the original scale over tileSize. With a
                    // horizontal scale of 0.01, scaleX is 100 times tileSize and the path is
                    // scaled by 0.01 / tileSize, so device positions and device stroke width stay
                    // as before.
                    float scaleX = patternCache.tileSize / values[0];
                    float scaleY = patternCache.tileSize / values[4];
                    float inverseX = 1.0f / scaleX;
                    float inverseY = 1.0f / scaleY;
                    copy.strokeWidth = Math.max(Math.abs(Math.min(inverseX, inverseY) * copy.strokeWidth), 0.0f);
                    Path scaledPath = new Path(path);
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(inverseX, inverseY);
                    scaledPath.transform(scaleMatrix);
                    // Built with an identity matrix and forceRaster off, unlike the normal branch,
                    // which passes the canvas matrix and forceRaster.
                    StrokePaint strokePaint = StrokePaint.create(copy, new Matrix(), false);
                    try {
                        canvas.save();
                        canvas.scale(scaleX, scaleY);
                        canvas.drawPath(scaledPath, strokePaint.paint);
                        canvas.restore();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            try {
                                strokePaint.dispose();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                    }
                    strokePaint.dispose();
                } else {
                    StrokePaint strokePaint = StrokePaint.create(pathNode.strokeStyle, canvas.getMatrix(), forceRaster);
                    try {
                        canvas.drawPath(path, strokePaint.paint);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            try {
                                strokePaint.dispose();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                    }
                    strokePaint.dispose();
                }
                canvas.restore();
            }
        }
        restoreState(pathNode);
    }

    /**
     * Reverses pushState: the clip save is restored first, then the saved matrix is set back, so
     * callers must pass the same flags their pushState call used.
     */
    public final void popState(boolean popTransform, boolean restoreClip) {
        if (restoreClip) {
            this.canvas.restore();
        }
        if (popTransform) {
            this.canvas.setMatrix(this.matrixStack.pop());
        }
    }

    /**
     * Saves the current matrix on matrixStack and concatenates the node transform (identity when
     * null), then saves the canvas and intersects the clip with the node geometry. Failures in
     * either step are swallowed.
     */
    public final void pushState(Transformable transformable, boolean pushTransform, boolean clip) {
        if (pushTransform) {
            try {
                Matrix matrix = MatrixConverter.toNativeMatrix(transformable.getTransform() == null ? new Matrix2() : transformable.getTransform());
                this.matrixStack.add(this.canvas.getMatrix());
                this.canvas.concat(matrix);
            } catch (Throwable th) {
                // A transform that cannot be applied is skipped.
            }
        }
        if (clip) {
            try {
                this.canvas.save();
                this.canvas.clipPath(ImageCodec.toPath(transformable.getGeometry()), Region.Op.INTERSECT);
            } catch (Throwable th) {
                // A clip that cannot be applied is skipped.
            }
        }
    }

    /**
     * Checks both arguments, then renders onto the context's canvas through renderTree.
     */
    public final void renderTo(Visitable visitable, RenderContext renderContext) {
        if (visitable == null) {
            throw new NullPointerException("node");
        }
        if (renderContext == null) {
            throw new NullPointerException("graphics");
        }
        renderTree(visitable, renderContext.getCanvas());
    }

    /**
     * Releases nothing, as releaseResources is empty; the RenderState for each render is already
     * released by renderTree.
     */
    @Override
    public final void close() {
        releaseResources();
    }
}
