/*
 * Visits a drawing's elements and rebuilds them in flattened form. Each visited path, image and
 * layer is copied with the accumulated transform applied to its coordinates, then added to the
 * group on top of the output stack. The matrix stack holds the cumulative transform, and each push
 * must be matched by a pop. For layers, visitGroupEnd does that pop together with the output
 * stack's. Content with shear, or with a non-identity gradient transform, is rasterized into a
 * clipped bitmap when the context allows; otherwise it is kept and a warning is logged.
 * Coordinates are clamped to the signed 16-bit range.
 */
package app.render;

public final class RenderVisitor extends ElementVisitor implements Listener {
    public Renderer renderer;
    public Context renderContext;
    public StackList<Output> outputStack = new StackList<>();
    public StackList<Matrix2> matrixStack = new StackList<Matrix2>();

    /**
     * The base matrix and the root Builder give currentMatrix and currentOutput something to peek
     * before any layer is visited.
     */
    public RenderVisitor(final Context renderContext) {
        this.renderContext = renderContext;
        this.matrixStack.push(new Matrix2());
        this.outputStack.push(new Builder());
        this.renderer = new Renderer(this.renderContext.config, null);
    }

    @Override
    public final void renderElement(final Element element) {
        if (element.apply(this, this.renderer, this.currentMatrix()) == null) {
            return;
        }
        // Without the shear components the transform can be applied to the bounds directly
        final boolean onlyX = MathUtils.isNearZero(this.currentMatrix().shearX) && MathUtils.isNearZero(this.currentMatrix().shearY);
        // With shear and rasterizing allowed, the transformed corner points give both the bitmap's
        // bounds and its clip outline.
        if (!onlyX && this.renderContext.rasterizeEnabled) {
            final long[] points = this.currentMatrix().transformPoints(GraphicsUtils.getCornerPoints(element.getPoints()));
            final PaintFactory paint = PaintFactory.fromPoints(points, false, true);
            this.rasterizeShape(element, GraphicsUtils.pointsToRect(points), paint, true);
            return;
        }
        if (!onlyX) {
            this.renderContext.getLogger().log(2, 13, "Element with complex transformation has not been rasterized. Rendering may be incorrect.");
        }
        final Bounds bounds = this.currentMatrix().transformBounds(element.getPoints());
        // Without shear the transformed size is used; otherwise the element keeps its
        // untransformed size.
        final long lb = onlyX ? bounds.getSize() : element.getPoints().getSize();
        // Position and size are clamped to -32768..32767, while the image data and format carry
        // over unchanged.
        final Element newElement = new Element(clampPoint(bounds.getPosition()), MathUtil.packVector(clampCoordinate(Float.intBitsToFloat((int)lb)), clampCoordinate(MathUtil.vectorY(lb))), element.imageData, element.imageFormat);
        this.currentOutput().add(newElement);
    }

    @Override
    public final void renderLayer(final TextRun layer) {
        if (layer.hidden) {
            return;
        }
        this.pushMatrix(layer.matrix);
        // The duplicate takes the cumulative matrix in place of its own, and the pop then restores
        // the parent transform.
        final TextRun newLayer = (TextRun)layer.duplicate();
        newLayer.matrix = this.currentMatrix().copy();
        this.currentOutput().add(newLayer);
        this.matrixStack.pop();
    }

    @Override
    public final boolean acceptBox(final Quad box) {
        box.pointB = clampPoint(box.pointB);
        box.pointC = clampPoint(box.pointC);
        box.pointA = clampPoint(box.pointA);
        box.pointD = clampPoint(box.pointD);
        return true;
    }

    @Override
    public final boolean acceptStroke(final Subpath stroke) {
        return true;
    }

    @Override
    public final boolean acceptSubpath(final Subpath subpath) {
        return true;
    }

    @Override
    public final boolean transformPolyline(final PolylinePath line) {
        for (int i = 0; i < line.points.size; ++i) {
            line.points.set(i, clampPoint(line.points.get(i)));
        }
        return true;
    }

    public final void pushMatrix(final Matrix2 matrix) {
        // The pushed matrix is a copy of the current one concatenated with the child's, so popping
        // returns exactly to the parent; a null matrix pushes an unchanged copy.
        final Matrix2 newMatrix = this.currentMatrix().copy();
        if (matrix != null) {
            newMatrix.concat(matrix, 0);
        }
        this.matrixStack.push(newMatrix);
    }

    public final Output currentOutput() {
        return this.outputStack.peek();
    }

    public final Matrix2 currentMatrix() {
        return this.matrixStack.peek();
    }

    @Override
    public final void setClip(final ClipState clip) {
        final ClipState newClip = new ClipState(clip.width, clip.height, clip.background);
        // Setting a clip drops every pending output, including open groups, leaving the new
        // ClipState as the only root.
        this.outputStack.clear();
        this.outputStack.push(newClip);
    }

    @Override
    public final void visitPath(final PathNode path) {
        this.pushMatrix(path.transform);
        final PathNode newPath = path.cloneNode();
        // Coordinates receive the matrix directly, so clearing the clone's transform keeps it from
        // being applied twice.
        newPath.transform = null;
        final PaintFactory paint = newPath.pathData;
        newPath.pathData = (paint == null) ? null : paint.copy();
        if (newPath.pathData != null) {
            newPath.pathData.transform(this.currentMatrix());
        }
        newPath.sourceData.transform(this.currentMatrix());
        newPath.sourceData.accept(this);
        boolean success = false;
        final GradientStyle gp = (newPath.fillStyle instanceof GradientStyle) ? ((GradientStyle)newPath.fillStyle) : null;
        // A gradient with a non-identity transform of its own is rasterized from the path's
        // computed bounds, with the path's outline as the clip.
        if (gp != null && gp.getTransform() != null && !gp.getTransform().isIdentity()) {
            if (this.renderContext.rasterizeEnabled) {
                final Bounds bounds = new Transformer(false, false).computeBounds(newPath);
                this.rasterizeShape(newPath, bounds, newPath.sourceData.copy(), false);
                success = true;
            }
            else {
                this.renderContext.getLogger().log(2, 13, "Element with complex transformation has not been rasterized. Rendering may be incorrect.");
            }
        }
        if (!success) {
            this.currentOutput().add(newPath);
        }
        this.matrixStack.pop();
    }

    @Override
    public final void visitGroupEnd(final Builder group) {
        // Pops both stacks pushed by visitLayer, so later siblings go to the parent with the
        // parent's matrix.
        this.outputStack.pop();
        this.matrixStack.pop();
    }

    @Override
    public final void visitLayer(final Builder layer) {
        this.pushMatrix(layer.transform);
        final Builder group = new Builder();
        group.clip = ((layer.clip != null) ? layer.clip.copy() : null);
        if (group.clip != null) {
            group.clip.transform(this.currentMatrix());
        }
        // The group is added to the parent first and then pushed, so children land in it until
        // visitGroupEnd.
        this.currentOutput().add(group);
        this.outputStack.push(group);
    }

    public final void rasterizeShape(final Visitable visitable, final Bounds bounds, final PaintFactory paint, final boolean groupMatrix) {
        // The group's matrix moves the bounds' corner to the origin. Elements still hold
        // untransformed points and so take the current matrix as well, while paths already have it
        // baked in and get a fresh one. E.g. bounds at (10.5, 4) sized 20.2 by 8 draw into a 21 by
        // 8 bitmap shifted by (-10.5, -4).
        final Builder group = new Builder();
        (group.transform = groupMatrix ? this.currentMatrix().copy() : new Matrix2()).translate(-bounds.x, -bounds.y, 1);
        group.add(visitable);
        byte[] buffer;
        // Any failure while drawing or encoding leaves the shape out
        try {
            final BitmapImage image = new BitmapImage(MathUtils.round(Math.ceil(bounds.width)), MathUtils.round(Math.ceil(bounds.height)), 96.0f, 96.0f);
            try {
                final RenderContext imageContext = new RenderContext(image);
                try {
                    new CanvasRenderer(this.renderContext.canvas).renderTo(group, imageContext);
                }
                finally {
                    imageContext.dispose();
                }
                final ByteSink sink = new ByteSink(0);
                try {
                    image.save(sink, 100);
                    buffer = sink.toByteArray();
                }
                finally {
                    sink.dispose();
                }
            }
            finally {
                image.dispose();
            }
        }
        catch (Exception ex) {
            buffer = null;
            this.renderContext.getLogger().log(2, 13, "Element could not be rasterized and has been left out: " + ex);
        }
        // The bitmap is wrapped in a group clipped by the outline, so only the shape's area shows.
        if (buffer != null) {
            final Element ne = new Element(bounds.getPosition(), bounds.getSize(), buffer);
            final Builder gr = new Builder();
            gr.clip = paint;
            gr.add(ne);
            this.currentOutput().add(gr);
        }
    }

    /**
     * E.g. 40000 becomes 32767 and -50000 becomes -32768; NaN fails both tests and passes through
     * unchanged.
     */
    public static float clampCoordinate(final float c) {
        if (c > 32767.0f) {
            return 32767.0f;
        }
        if (c < -32768.0f) {
            return -32768.0f;
        }
        return c;
    }

    public static long clampPoint(final long p) {
        return MathUtil.packPoint(clampCoordinate(Float.intBitsToFloat((int)p)), clampCoordinate(MathUtil.pointY(p)));
    }
}
