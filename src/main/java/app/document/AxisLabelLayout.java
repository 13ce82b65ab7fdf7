/*
 * Lays out and renders a chart element's label text inside its shape. It derives a content box and
 * an inner text box from the host's node size, scale, outline width, flip mode and insets, places
 * the laid-out text by anchor and rotation, and can stretch the host frame so the text fits.
 * render is the entry point: it pushes the host frame, builds the shape geometry with
 * transformPlacement, and hands off to buildLabelGraphics when the node has labels. Its finally
 * block pops the canvas and restores any frame copy saved during resizing. Margins, label spacing
 * and settings are cached in fields that start as NaN or null and are filled on first use.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.Color2;
import app.render.FillStyle;
import app.render.FlatteningPathSink;
import app.render.FontInstance;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.LayerNode;
import app.render.LengthAccumulator;
import app.render.LengthVisitor;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.MaxLengthAccumulator;
import app.render.NodeValidator;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.PathSegment;
import app.render.RenderOptions;
import app.render.TreeWriter;
import app.render.UnitScaler;
import app.render.Visitable;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class AxisLabelLayout
        extends ElementLayout implements Measurable2 {
    public ChartHost host2;
    /**
     * Passed to Renderer.renderLabels by render when buildLabelGraphics is not used.
     */
    public boolean withLabels;
    /**
     * Copy of the host frame taken before auto-size resizing in buildLabelGraphics.
     * applyRotationOffset compares against it, render takes the label offset from it, and render's
     * finally block puts it back on the host.
     */
    public ArcGeometry2 frame;
    /**
     * NaN means not loaded yet. loadMargins sets all four margins at once, so the first NaN check
     * that calls it fills the rest.
     */
    public float leftMargin = Float.NaN;
    public float topMargin = Float.NaN;
    public float rightMargin = Float.NaN;
    public float bottomMargin = Float.NaN;
    /**
     * NaN until computeLabelSpace runs, which always sets both values, to 0 at least.
     */
    public float startLabelSpace = Float.NaN;
    public float endLabelSpace = Float.NaN;
    public PropertySet settings;

    /**
     * Item and style are read from the host once here. transformPlacement later uses that style
     * for the stroked outline copy.
     */
    public AxisLabelLayout(ChartHost chartHost2, boolean labels) {
        super(chartHost2);
        host2 = chartHost2;
        withLabels = labels;
        item = chartHost2.getItem();
        style = this.host2.getStyle();
    }

    /**
     * Maps the settings' text direction code to the angle the text box is turned by: codes 1 and 4
     * give 90, codes 2, 3, 5 and 6 give -90, and any other code gives 0. A negative result also
     * makes computeLabelSpace swap its sides and changes anchor placement in buildLabelGraphics.
     */
    public final float getRotationAngle() {
        switch (getSettings().getTextDirection()) {
            case 1:
            case 4:
                return 90.0f;
            case 2:
            case 3:
            case 5:
            case 6:
                return -90.0f;
            default:
                return 0.0f;
        }
    }

    // Outline width rounded down to a multiple of 1270
    public final float getTextSize() {
        // Example: a width of 3000 gives 3000 / 1270 = 2.36, truncated to 2, so 2540. Any width
        // under 1270 gives 0, which getContentBounds treats as having no outline inset.
        return (int) ((float) this.host2.getLine().getWidth() / 1270.0f) * 1270;
    }

    /**
     * Reads the four insets from the settings and stores them together. For upright text on a
     * right-angled node they shift one place: the left margin takes the top inset, top takes
     * right, right takes bottom and bottom takes left.
     */
    public final void loadMargins() {
        float left;
        float top;
        float right;
        float bottom;

        if (isRotatedVertical()) {
            left = getSettings().getTopInset();
            top = getSettings().getRightInset();
            right = getSettings().getBottomInset();
            bottom = getSettings().getLeftInset();
        } else {
            left = getSettings().getLeftInset();
            top = getSettings().getTopInset();
            right = getSettings().getRightInset();
            bottom = getSettings().getBottomInset();
        }
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    /**
     * Finds how far visible label borders reach past the text box. For each entry of the node list
     * built with 8, it keeps the largest start reach and the largest end reach, each being the
     * border space plus half its width, converted with GraphicsUtils.toEmu. Both values are reset
     * to 0 first, so after any call neither is NaN and the lazy checks in buildLabelGraphics do
     * not call this again. With no labels both stay 0.
     */
    public final void computeLabelSpace() {
        this.startLabelSpace = 0.0f;
        this.endLabelSpace = 0.0f;
        if (this.host2.node.hasLabels()) {

            ChildNodeIterator it = new ChildNodeIterator<>(new NodeList3<>(this.host2.node, 8, false));
            boolean widthLoaded = false;
            boolean widthLoaded2 = false;
            while (it.hasNext()) {
                RenderContext shape = (RenderContext) it.next();
                Border startBorder = shape.props.getStartBorder();
                if (startBorder.isVisible()) {
                    this.startLabelSpace = Math.max(this.startLabelSpace, GraphicsUtils.toEmu(startBorder.getSpace() + (startBorder.getWidth() / 2.0f)));
                    widthLoaded = true;

                }
                Border endBorder = shape.props.getEndBorder();
                if (endBorder.isVisible()) {
                    this.endLabelSpace = Math.max(this.endLabelSpace, GraphicsUtils.toEmu(endBorder.getSpace() + (endBorder.getWidth() / 2.0f)));
                    widthLoaded2 = true;

                }
            }
            // At a negative angle start and end swap sides. The found flags swap with them, so the
            // padding still follows where a border was found.
            if (getRotationAngle() < 0.0f) {
                float f = this.startLabelSpace;
                this.startLabelSpace = this.endLabelSpace;
                this.endLabelSpace = f;
                boolean found = widthLoaded;
                widthLoaded = widthLoaded2;
                widthLoaded2 = found;
            }
            // A side where a visible border was found gets a fixed 25400 added to its reach. A
            // start reach r becomes r + 25400, while a side with no visible border stays 0.
            if (widthLoaded) {
                this.startLabelSpace += 25400.0f;
            }
            if (widthLoaded2) {
                this.endLabelSpace += 25400.0f;
            }

        }
    }

    /**
     * True for exactly the direction codes 1 to 6, which are the codes getRotationAngle maps to a
     * nonzero angle. When true, widths and heights swap in packedSize, isLongerThan and the frame
     * resizing, and the text clip uses label spacing at top and bottom instead of left and right.
     */
    public final boolean isHorizontalOrientation() {
        switch (getSettings().getTextDirection()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when the settings keep text upright and the node's rotation is a right angle as
     * Floats.isRightAngle judges it. In that case margins rotate in loadMargins, content bounds
     * turn 90 degrees, and the resized frame's width and height swap.
     */
    public final boolean isRotatedVertical() {
        return getSettings().keepsUpright() && Floats.isRightAngle((float) this.host2.node.getRotation());
    }

    /**
     * Flip mode 1 or 3 mirrors horizontally and, in hasFlipVertical, mode 2 or 3 mirrors
     * vertically, so mode 3 flips both axes.
     */
    public final boolean hasFlipHorizontal() {
        return this.host2.getFlipMode() == 1 || this.host2.getFlipMode() == 3;
    }

    public final boolean hasFlipVertical() {
        return this.host2.getFlipMode() == 2 || this.host2.getFlipMode() == 3;
    }

    /**
     * Compares the two boxes along the line direction: width for rotated text, height otherwise. A
     * text box that does not fit makes placement fall back to computeEndPoint.
     */
    public final boolean isLongerThan(Bounds rect, Bounds rect2) {
        if (isHorizontalOrientation()) {
            return rect.width > rect2.width;
        }
        return rect.height > rect2.height;
    }

    /**
     * Returns the packed offset that puts the text box against the bottom of the inner box, or the
     * end point when the text is longer. Subtracting the text origin cancels the offset that
     * rotation gives it. Example: inner (100, 200, 1000, 500) and text (-50, -20, 300, 100) at
     * angle 0 give y = 500 - 100 + 200 + 20 = 620 and x = 50 + 100 = 150, so the text bottom meets
     * the inner bottom at 700. At -90 degrees, x also moves right by the width difference.
     */
    public final long computeStartPoint(Bounds textBounds, Bounds innerBounds) {
        if (isLongerThan(textBounds, innerBounds)) {
            return computeEndPoint(textBounds, innerBounds);
        }
        float shiftY = -textBounds.y;
        float shiftX = -textBounds.x;
        float y = innerBounds.height - textBounds.height + innerBounds.y + shiftY;
        float x = shiftX + innerBounds.x;
        return MathUtil.packPoint(MathUtils.nearlyEqual(getRotationAngle(), -90.0f) ? x + (innerBounds.width - textBounds.width) : x, y);
    }

    /**
     * Returns the packed offset that puts the text box at the top left of the inner box. At 90
     * degrees x moves to the right edge instead, and at -90 degrees y moves to the bottom edge.
     * With inner (100, 200, 1000, 500) and text (-50, -20, 300, 100) at 90 degrees, x = 150 + 700
     * = 850 and y = 220.
     */
    public final long computeEndPoint(Bounds textBounds, Bounds innerBounds) {
        float shiftY = -textBounds.y;
        float shiftX = -textBounds.x;
        float y = shiftY + innerBounds.y;
        float x = shiftX + innerBounds.x;
        return MathUtil.packPoint(MathUtils.nearlyEqual(getRotationAngle(), 90.0f) ? x + (innerBounds.width - textBounds.width) : x, MathUtils.nearlyEqual(getRotationAngle(), -90.0f) ? y + (innerBounds.height - textBounds.height) : y);
    }

    /**
     * Shrinks the content bounds by the four margins through insetRect. Each NaN check calls
     * loadMargins, which sets all four, so after the first load the remaining checks pass.
     */
    public final Bounds getInnerBounds() {
        Bounds contentBounds = getContentBounds();
        if (Float.isNaN(this.leftMargin)) {
            loadMargins();
        }
        float left = this.leftMargin;
        if (Float.isNaN(this.topMargin)) {
            loadMargins();
        }
        float top = this.topMargin;
        if (Float.isNaN(this.rightMargin)) {
            loadMargins();
        }
        float right = this.rightMargin;
        if (Float.isNaN(this.bottomMargin)) {
            loadMargins();
        }
        return insetRect(contentBounds, left, top, right, this.bottomMargin);
    }

    /**
     * Computes the box the text may use before margins, in the host's scaled size. It also writes
     * the shape data's frame size, so each call updates that state. With an outline (nonzero
     * getTextSize) the frame size shrinks by the outline width. If the shape data then has no
     * bounds, the box is the scaled size inset by half the outline on each side: size 10000 by
     * 5000 with outline 2540 gives (1270, 1270, 7460, 2460).
     */
    public final Bounds getContentBounds() {
        Bounds bounds;

        float textSize = getTextSize();
        long base = ElementLayout.baseSize(this.host2.node);
        // The packed base size keeps the width as float bits in its low 32 bits, read back through
        // the int cast and Float.intBitsToFloat, and the height through MathUtil.unpackHeight.
        // Each is multiplied by the host's scale on that axis.
        long size = MathUtil.packSize(Float.intBitsToFloat((int) base) * this.host2.getScaleX(), MathUtil.unpackHeight(base) * this.host2.getScaleY());

        ShapeData propertiesPtr = this.host2.getGeometry().getShapeData();
        if (MathUtils.isZero(textSize)) {
            propertiesPtr.frameSize.setSize(Float.intBitsToFloat((int) size), MathUtil.unpackHeight(size));

            bounds = propertiesPtr.getBounds().isEmpty() ? new Bounds(0.0f, 0.0f, Float.intBitsToFloat((int) size), MathUtil.unpackHeight(size)) : propertiesPtr.getBounds();
        } else {
            propertiesPtr.frameSize.setSize(Float.intBitsToFloat((int) size) - textSize, MathUtil.unpackHeight(size) - textSize);
            Bounds shapeBounds = propertiesPtr.getBounds();
            if (shapeBounds.isEmpty()) {
                float f = textSize / 2.0f;
                bounds = new Bounds(f, f, Float.intBitsToFloat((int) size) - textSize, MathUtil.unpackHeight(size) - textSize);
            } else {
                // Center the shape bounds inside the geometry bounds
                Matrix2 centering = new Matrix2();
                centering.translate((this.host2.getGeometry().getBounds().width - shapeBounds.width) / 2.0f, (this.host2.getGeometry().getBounds().height - shapeBounds.height) / 2.0f);
                bounds = centering.mapBounds(shapeBounds);
            }
        }
        // Upright text on a right-angled node gets its box turned 90 degrees, matching the shifted
        // margins from loadMargins.
        if (isRotatedVertical()) {
            bounds = GraphicsUtils.rotateBounds(bounds, 90.0f);
        }
        if (hasFlipHorizontal() || hasFlipVertical()) {
            // Mirror around the center of the shape
            long p = MathUtil.packPoint(Float.intBitsToFloat((int) size) / 2.0f, MathUtil.unpackHeight(size) / 2.0f);
            Matrix2 mirror = new Matrix2();
            mirror.translateBy(-Float.intBitsToFloat((int) p), -MathUtil.unpackY(p), 1);
            mirror.scaleBy(hasFlipHorizontal() ? -1.0f : 1.0f, !hasFlipVertical() ? 1.0f : -1.0f, 1);
            mirror.translateBy(Float.intBitsToFloat((int) p), MathUtil.unpackY(p), 1);
            bounds = mirror.mapBounds(bounds);
        }
        return bounds;
    }

    /**
     * Builds the label path outlines in inner-box coordinates. Each shape of the label path is
     * rendered for a context sized from the inner bounds, flattened and moved by the inner origin,
     * and only paths that flatten to exactly one segment are kept. The returned count steers
     * buildLabelGraphics: any entry turns on path warping, and an odd count turns on line-by-line
     * layout.
     */
    public final PathSegment[] collectLabelRects(RenderRequest visualInfo) {
        ArrayList arrayList2 = new ArrayList<>();
        Bounds innerBounds = getInnerBounds();
        RenderContext3 createForShape = newContext(innerBounds.copy(), visualInfo, this.host2.getTextProperties().getLabelPath().size);
        // Writes the context size back into the label path, so the shape builds below and later
        // calls see the current inner box size.
        this.host2.getTextProperties().getLabelPath().size.setSize(createForShape.width, createForShape.height);
        Matrix2 translation = new Matrix2();
        float f = 0.0f;
        // Unless the label path mode is 2, paths are lifted by the tallest font among the nodes
        // listed with 21, scaled by (scaleY - d) / d, where d is 200 dp in pixels. A scaleY equal
        // to d gives a factor of 0 and no lift; a scaleY of 2d lifts by one full font height.
        if (this.host2.getTextProperties().getLabelPath().mode != 2) {
            float f2 = GraphicsUtils.dpToPixels(200);
            float scale = (this.host2.getScaleY() - f2) / f2;
            ChildNodeIterator it = new ChildNodeIterator<>(new NodeList3<>(this.host2.node, 21, true));
            while (it.hasNext()) {
                Text2 text = (Paragraph) it.next();
                f = Math.max(f, ((Settings2) visualInfo.target).document.getFontRegistry().getFont(text.getFont().getName(), (float) text.getFont().getSize(), text.getFont().getStyle()).getHeight());
            }
            f = GraphicsUtils.toEmu(f) * scale;
        }
        translation.translate(innerBounds.x, innerBounds.y - f);
        for (GraphicsState2 style : this.host2.getTextProperties().getLabelPath().shapes) {
            PathNode e = FlatteningPathSink.flatten(DmlPathRenderer.build(style, createForShape), true);
            e.path.transform(translation);
            if (e.path.getSegmentCount() == 1) {
                arrayList2.add(e.path.segments.get(0));
                arrayList2.size();
            }
        }
        return (PathSegment[]) arrayList2.toArray(new PathSegment[0]);
    }

    /**
     * Wraps the content so it is first moved by the node's half size minus the given point. The
     * content is left unchanged when the node size is unspecified or the node is unrotated. The
     * wrapper takes over the content's previous transform, while the content itself carries only
     * the shift. Example: a half width of 500 after toEmu and a point x of 120 give a shift of
     * 380.
     */
    public final Builder applyLabelOffset(Builder content, long point) {
        if (MathUtil.isUnspecified(this.host2.node.size) || this.host2.node.getRotation() == 0.0d) {
            return content;
        }
        Builder wrapper = new Builder();
        wrapper.transform = content.transform;
        Matrix2 shift = new Matrix2();
        float halfWidth = GraphicsUtils.toEmu(Float.intBitsToFloat((int) this.host2.node.size) / 2.0f);
        float halfHeight = GraphicsUtils.toEmu(MathUtil.unpackHeight(this.host2.node.size) / 2.0f);

        // Moves the point onto half the node size. An axis whose half size is not positive gets no
        // shift.
        shift.translate(halfWidth > 0.0f ? halfWidth - Float.intBitsToFloat((int) point) : 0.0f, halfHeight > 0.0f ? halfHeight - MathUtil.unpackY(point) : 0.0f);
        content.transform = shift;
        wrapper.add(content);
        return wrapper;
    }

    /**
     * Offsets the shift that auto-height resizing causes in rotated bounds. It rotates the saved
     * frame and the current frame, each as a box at the origin, and translates the content by the
     * difference of their rotated origins. As in applyLabelOffset, the old transform moves to a
     * new wrapper.
     */
    public final Builder applyRotationOffset(Builder content) {
        // Applies only when frame holds the copy taken in buildLabelGraphics before resizing.
        if (this.frame != null && isRotatedVertical() && this.host2.isAutoHeight() && this.host2.node.hasLabels()) {
            Builder wrapper = new Builder();
            wrapper.transform = content.transform;
            Bounds original = GraphicsUtils.rotateBounds(new Bounds(0.0f, 0.0f, (float) this.frame.width, (float) this.frame.height),
                    (float) this.frame.rotation.getDegrees());
            ArcGeometry2 current = this.host2.getFrame();
            Bounds resized = GraphicsUtils.rotateBounds(new Bounds(0.0f, 0.0f, (float) current.width, (float) current.height),
                    (float) current.rotation.getDegrees());
            Matrix2 shift = new Matrix2();
            shift.translate(original.x - resized.x, original.y - resized.y);
            content.transform = shift;
            wrapper.add(content);
            return wrapper;
        }
        return content;
    }

    /**
     * Builds the host geometry for the context. When the style has a positive line width, it
     * replaces the result with a builder holding each original path followed by an unfilled copy
     * stroked in the style color, or Color2.DEFAULT without one. The copy is scaled about the
     * target bounds so it grows by the path's own stroke width: bounds 100 by 50 with a matching
     * context and a stroke of 10 give factors 110/100 and 60/50, and the copy then moves back by
     * half the stroke.
     */
    public final Builder transformPlacement(RenderContext3 renderContext) {
        Builder bm = GeometryRenderer.build(this.host2.getGeometry(), renderContext);
        if (this.style != null) {
            if (this.style.lineWidth > 0.0d) {
                Builder bm2 = new Builder();
                for (int i = 0; i < bm.size(); i++) {
                    PathNode path = (PathNode) bm.get(i);
                    PathNode strokedCopy = path.copy();
                    float strokeWidth = 0.0f;
                    if (path.stroke != null) {
                        strokeWidth = path.stroke.width;
                    }
                    float grownHeight = (float) (renderContext.height + (double) strokeWidth);
                    float grownWidth = (float) (renderContext.width + (double) strokeWidth);

                    final RenderContext renderContext2 = renderContext.targetInfo;
                    Color2 color = Color2.DEFAULT;
                    if (this.style.color != null) {
                        color = this.style.color.resolveColor(renderContext2.getHostNode(), renderContext2.host);
                    }
                    strokedCopy.stroke = new ImagePaint(color, (float) this.style.lineWidth);
                    strokedCopy.fill = null;
                    Bounds bounds = renderContext2.bounds;

                    // Scale the copy around the center of the target bounds, widened by the stroke
                    Matrix2 scaling = new Matrix2();
                    scaling.translate(-(bounds.width / 2.0f + bounds.x), -(bounds.height / 2.0f + bounds.y));
                    scaling.scaleBy(grownWidth / bounds.width, grownHeight / bounds.height, 1);
                    scaling.translateBy(grownWidth / 2.0f + bounds.x, grownHeight / 2.0f + bounds.y, 1);
                    scaling.translate(-strokeWidth / 2.0f, -strokeWidth / 2.0f);
                    strokedCopy.transform = scaling;
                    // The original comes before its stroked copy in the builder.
                    bm2.add(path);
                    bm2.add(strokedCopy);
                }
                bm = bm2;
            }
        }
        return bm;
    }

    /**
     * Lays out the node's label text and adds it as a layer to the returned builder, which is the
     * given placement unless auto width or auto height resizes the frame. Steps run in order:
     * measure the inner box and label paths, lay out the text box, optionally resize the host
     * frame and rebuild placement, and produce the text either line by line or as one rotated,
     * anchored block. The text is then warped along label paths if there are any, warped by the
     * settings, and wrapped in a LayerNode. If layout gives nothing and the node has no children,
     * placement is returned with nothing added.
     */
    public final Builder buildLabelGraphics(RenderRequest visualInfo, Shading shading, Builder placement) {
        TextBoxAnimationBuilder labels = ((Settings2) visualInfo.target).getChartContext().labels;
        // Packed inner size in 12700 units, width first, with axes swapped for rotated text. It
        // sizes the text box before layout and is recomputed after any resize.
        long packedSize = this.packedSize();
        PathSegment[] collectLabelRects = collectLabelRects(visualInfo);
        boolean hasLabelPaths = collectLabelRects.length > 0;
        // An odd number of label paths selects line-by-line layout, which also forces autoFit on
        // the text box.
        boolean lineByLine = collectLabelRects.length % 2 != 0;
        TextBoxAnimationBuilder textBox = (TextBoxAnimationBuilder) labels;
        textBox.autoFit = this.host2.isAutoWidth() || lineByLine;

        textBox.width = Float.intBitsToFloat((int) packedSize);
        textBox.height = MathUtil.unpackHeight(packedSize);

        Object layout = textBox.layout((ShapeNode) this.host2.node);
        if (layout == null) {
            this.host2.node.getChildren();
            if (this.host2.node.getChildren().getCount() == 0) {
                return placement;
            }
        }
        // Read after layout, so the label size reflects the text box as layout left it, converted
        // with toEmu.
        float labelWidth = GraphicsUtils.toEmu(textBox.width);
        float labelHeight = GraphicsUtils.toEmu(textBox.height);
        long labelSize = MathUtil.packSize(labelWidth, labelHeight);
        Bounds warpBounds = Bounds.EMPTY;
        Builder result;
        // With neither auto flag set, the given placement is reused and the frame is left alone.
        if (!this.host2.isAutoWidth() && !this.host2.isAutoHeight()) {
            result = placement;
        } else {
            if (isHorizontalOrientation()) {
                labelSize = MathUtil.packSize(labelHeight, labelWidth);
            }

            // Resize the frame so that the laid-out text fits
            this.frame = this.host2.getFrame().copy();
            Bounds innerBounds = getInnerBounds();
            long packedSize2 = ElementLayout.baseSize(this.host2.node);
            ArcGeometry2 resizedFrame = this.host2.getFrame();
            double frameWidth = resizedFrame.width;
            int baseWidthBits = (int) packedSize2;
            // The extra part is what the frame holds beyond the inner box: the frame factor times
            // the base size, minus the inner size. Example: base width 1000 and frame width 2.0
            // give 2000; with an inner width of 1800 the extra is 200, and a label width of 2500
            // gives a new frame width of (2500 + 200) / 1000 = 2.7.
            double extraWidth = (float) (frameWidth * Float.intBitsToFloat(baseWidthBits) - innerBounds.width);
            double extraHeight = (float) (resizedFrame.height * MathUtil.unpackHeight(packedSize2) - innerBounds.height);

            // resizeWidth decides whether the width is resized and resizeHeight the height. Rotated text swaps which
            // auto flag drives each axis.
            boolean resizeWidth = isHorizontalOrientation() ? this.host2.isAutoHeight() : this.host2.isAutoWidth();
            boolean resizeHeight = isHorizontalOrientation() ? this.host2.isAutoWidth() : this.host2.isAutoHeight();
            double newWidth;
            if (resizeWidth) {
                newWidth = (Float.intBitsToFloat((int) labelSize) + extraWidth) / Float.intBitsToFloat(baseWidthBits);
            } else {
                newWidth = resizedFrame.width;
            }
            double newHeight;
            if (resizeHeight) {
                newHeight = (MathUtil.unpackHeight(labelSize) + extraHeight) / MathUtil.unpackHeight(packedSize2);
            } else {
                newHeight = resizedFrame.height;
            }
            // Upright text on a right-angled node stores the two results swapped, matching the
            // turned content box.
            resizedFrame.width = isRotatedVertical() ? newHeight : newWidth;
            resizedFrame.height = !isRotatedVertical() ? newHeight : newWidth;
            // A frame that does not keep text upright gets an offset chosen by the saved frame's
            // normalized angle. At 270 it is half the old size. At 90 and 45 it mixes the old
            // width and height with the new height, and at any other angle it is 0. Example: at
            // 90, an old size of 400 by 100 and a new height of 300 give an offset of (300, 150).
            if (!getSettings().keepsUpright()) {
                double angle = MathUtils.normalizeDegrees(this.frame.rotation.getDegrees());
                float offsetY;
                float offsetX;
                if (MathUtils.nearlyEqual(angle, 270.0)) {
                    offsetY = (float) (this.frame.height / 2.0);
                    offsetX = (float) (this.frame.width / 2.0);
                } else if (MathUtils.nearlyEqual(angle, 90.0)) {
                    double resizedHeight = resizedFrame.height;
                    offsetY = (float) (resizedHeight / 2.0);
                    offsetX = (float) (this.frame.width - this.frame.height + resizedHeight) / 2.0F;
                } else if (!MathUtils.nearlyEqual(angle, 45.0)) {
                    offsetX = 0.0F;
                    offsetY = 0.0F;
                } else {
                    double resizedHeight = resizedFrame.height;
                    offsetY = (float) -resizedHeight;
                    offsetX = (float) (this.frame.width - this.frame.height - resizedHeight) / 2.0F;
                }
                resizedFrame.offset = MathUtil.packPoint(offsetX, offsetY);
            }

            // Replaces the frame pushed by render with the resized one, so the stack still holds
            // one entry for render's finally block to pop. Placement is then rebuilt from the
            // resized frame.
            visualInfo.canvas.pop();
            visualInfo.canvas.push(this.host2.getFrame());
            result = transformPlacement(makeContext(visualInfo));
            // Effects and the rotation offset go onto a copy only, to measure the resized shape;
            // result stays without them here.
            Builder placementCopy = (Builder) result.copy();

            if (!this.host2.skipsEffects()) {
                applyEffects(visualInfo.canvas, placementCopy);
            }
            Builder rotated = applyRotationOffset(placementCopy);
            Bounds copyWithClip = new BoundsCalculator(false, false).measure(rotated);
            // Unless the line fill kind is 3, the measured box moves in by half the line width and
            // shrinks by the whole width: with width 2540, (0, 0, 10000, 5000) becomes (1270,
            // 1270, 7460, 2460). The result is stored on the host region divided by 12700, and
            // turned 90 degrees for upright text on a right-angled node.
            if (this.host2.getLine().getFill().getKind() != 3) {
                float negativeHalfWidth = -(float) this.host2.getLine().getWidth() / 2.0F;
                copyWithClip.x -= negativeHalfWidth;
                copyWithClip.y -= negativeHalfWidth;
                float width = copyWithClip.width;
                float doubled = negativeHalfWidth * 2.0F;
                copyWithClip.width = width + doubled;
                copyWithClip.height = doubled + copyWithClip.height;
            }
            this.host2.region.bounds = new Bounds((float) (copyWithClip.x / 12700.0), (float) (copyWithClip.y / 12700.0),
                    (float) (copyWithClip.width / 12700.0), (float) (copyWithClip.height / 12700.0));
            if (isRotatedVertical()) {
                this.host2.region.bounds = GraphicsUtils.rotateBounds(this.host2.region.bounds, 90.0F);
            }
            // Label paths and the packed size are recomputed because the inner box changed with
            // the frame.
            collectLabelRects = collectLabelRects(visualInfo);
            packedSize = packedSize();
        }
        Builder textGraphics;
        if (lineByLine) {
            // Lay out every text run as a separate line along the label path
            PathSegment labelPath = collectLabelRects[0];
            LengthAccumulator accumulator = new MaxLengthAccumulator();
            labelPath.walk(new LengthVisitor(accumulator));
            float maxWidth = (float) (accumulator.value / 12700.0);
            textGraphics = new Builder();
            // Attribute ids stripped from each run copy. The ids 825, 830, 815, 810 and 820 are
            // read back below, from the first node found with 21, to rebuild outline, fill,
            // shadow, glow and reflection after warping.
            int[] removedAttributes = {825, 830, 815, 810, 820, 140, 80, 300};
            ChildNodeIterator it = new ChildNodeIterator<>(this.host2.node.getChildren());
            float totalHeight = 0.0F;
            while (it.hasNext()) {
                Node2 child = (Node2) it.next();
                if (child.getNodeType() == 8) {
                    RenderContext shape = (RenderContext) child;
                    if (shape.hasText()) {
                        PathCollector collector = new PathCollector();
                        ScratchDocument scratch = shape.getDocument().createScratchDocument();
                        Paragraph paragraph = scratch.getRoot().getFirstSection().getFirstParagraph();
                        scratch.getRoot().getFormat().setWidth(1584.0);
                        ChildNodeIterator runs = new ChildNodeIterator<>(shape.getRuns());
                        while (runs.hasNext()) {
                            Text2 run = (Text2) runs.next();
                            Text2 copy = new Text2(scratch, run.text, (DocProperties) run.attributes.copy());
                            for (int i = 0; i < 8; i++) {
                                copy.attributes.remove(removedAttributes[i]);
                            }
                            // Runs with the auto color get the shading's color when shading is
                            // given, and otherwise the default for the shape and the scratch
                            // theme. Runs with any other color keep it.
                            if (Color2.same(run.attributes.getColor(), Color2.AUTO)) {
                                AttributeSet attributes;
                                Color2 color;
                                if (shading != null) {
                                    attributes = copy.attributes;
                                    color = ShadingColors.colorOf(shading);
                                } else {
                                    attributes = copy.attributes;
                                    color = ColorDefaults.colorFor(shape, scratch.theme);
                                }
                                attributes.setColor(160, color);
                            }
                            paragraph.insertChild(copy, paragraph.length, true);
                        }
                        collector.items = new ArrayList<>();
                        // Each item laid out on page 0 becomes one line. It is outlined to paths
                        // and measured, and the widest line raises maxWidth before any line of
                        // this shape is placed.
                        scratch.layout(true).getPage(0).collect(collector);
                        ArrayList<Visitable> items = collector.items;
                        Bounds[] lineBounds = new Bounds[items.size()];
                        int size = items.size();
                        Builder[] lines = new Builder[size];
                        for (int i = 0; i < items.size(); i++) {
                            Visitable item = items.get(i);
                            Builder line = new Builder();
                            line.add(item);
                            Builder outlined = lines[i] = TextOutliner.outline(line, ((Settings2) visualInfo.target).document.getFontRegistry(), null);
                            Bounds bounds = new BoundsCalculator(false, false).measure(outlined);
                            float width = bounds.width;
                            if (width > maxWidth) {
                                maxWidth = width;
                            }
                            lineBounds[i] = bounds;
                        }
                        for (int i = 0; i < size; i++) {
                            Builder line = lines[i];
                            Bounds bounds = lineBounds[i];
                            int alignment = shape.props.getAlignment();
                            float offset = alignment != 0 ? alignment != 2 ? (maxWidth - bounds.width) * 0.5F : maxWidth - bounds.width : 0.0F;
                            Matrix2 matrix = new Matrix2();
                            matrix.translate(offset - bounds.x, totalHeight - bounds.y);
                            line.transform = matrix;
                            TreeWriter flattener = new TreeWriter();
                            line.accept(flattener);
                            textGraphics.add(flattener.getResult());
                            totalHeight += bounds.height;
                        }
                    }
                }
            }
            // warpBounds records the stacked block size, so the warp below uses it instead of
            // measuring. The graphics are then scaled by 12700.
            warpBounds = new Bounds(0.0F, 0.0F, GraphicsUtils.toEmu(maxWidth), GraphicsUtils.toEmu(totalHeight));
            new UnitScaler().scale(textGraphics, (float) 12700 / 1, true);
        } else {
            Builder text = (Builder) textBox.render(layout, MathUtil.packSize(textBox.width, textBox.height), MathUtil.unpackHeight(packedSize), shading).copy();
            new UnitScaler().scale(text, (float) 12700 / 1, true);
            Matrix2 matrix = new Matrix2();
            // Rotation is about the label's own center. The rotated box, textBounds, is what the
            // anchor code places inside the inner box.
            matrix.rotateAround(getRotationAngle(), MathUtil.packPoint(labelWidth / 2.0F, labelHeight / 2.0F));
            Bounds innerBounds = getInnerBounds();
            Bounds textBounds = matrix.mapBounds(new Bounds(0.0F, 0.0F, labelWidth, labelHeight));
            boolean negativeRotation = getRotationAngle() < 0.0F;
            // Anchor 1 centers the text unless it is longer than the inner box, anchor 2 uses
            // computeStartPoint, and any other value uses computeEndPoint. At a negative angle,
            // anchor 2 and the others keep their x but take y from the opposite placement.
            int anchor = getSettings().getAnchor();
            long position;
            if (anchor != 1) {
                if (anchor != 2) {
                    position = computeEndPoint(textBounds, innerBounds);
                    if (negativeRotation) {
                        long start = computeStartPoint(textBounds, innerBounds);
                        position = MathUtil.packPoint(Float.intBitsToFloat((int) position), MathUtil.unpackY(start));
                    }
                } else {
                    position = computeStartPoint(textBounds, innerBounds);
                    if (negativeRotation) {
                        long end = computeEndPoint(textBounds, innerBounds);
                        position = MathUtil.packPoint(Float.intBitsToFloat((int) position), MathUtil.unpackY(end));
                    }
                }
            } else if (isLongerThan(textBounds, innerBounds)) {
                position = computeEndPoint(textBounds, innerBounds);
            } else {
                // Centered anchor
                float y = -textBounds.y;
                float x = -textBounds.x;
                float centeredX;
                float shift;
                // Rotated text is centered across x and kept at the top, or at the bottom at -90
                // degrees. Unrotated text keeps x at the left and takes its y shift from
                // CommonUtils.addScaledDifference applied to the two heights and the inner top.
                if (isHorizontalOrientation()) {
                    float left = innerBounds.x;
                    centeredX = (innerBounds.width - textBounds.width) / 2.0F + left + x;
                    y += innerBounds.y;
                    if (MathUtils.nearlyEqual(getRotationAngle(), -90.0F)) {
                        shift = innerBounds.height - textBounds.height;
                        y += shift;
                    }
                } else {
                    centeredX = x + innerBounds.x;
                    float top = innerBounds.y;
                    shift = CommonUtils.addScaledDifference(innerBounds.height, textBounds.height, 2.0F, top);
                    y += shift;
                }
                position = MathUtil.packPoint(centeredX, y);
            }
            // The final offset is appended to the rotation. The matrix then becomes the text
            // transform, or is concatenated onto the transform the text already has.
            matrix.translateBy(Float.intBitsToFloat((int) position), MathUtil.unpackY(position), 1);
            Matrix2 existing = text.transform;
            if (existing == null) {
                text.transform = matrix;
            } else {
                existing.concat(matrix, 1);
            }
            text.clip = null;
            // NodeSplitter splits the text with 64 and then its first part with 262144. Each of
            // the three resulting parts gets its own clip below.
            Builder[] parts = NodeSplitter.split(text, 64);
            Builder first = parts[0];
            Builder second = parts[1];
            Builder[] subParts = NodeSplitter.split(first, 262144);
            Builder subSecond = subParts[1];
            Builder subFirst = subParts[0];
            Bounds contentBounds = getContentBounds();
            float textSize = getTextSize();
            // When the document's compatibility setting is off and the outline is under 12700, the
            // content box grows by half the outline on every side through a negative inset. An
            // outline of 2540 grows it by 1270 each way; 0 leaves it as is.
            boolean insetForStroke = !this.host2.node.getDocument().settings.compatibility.isEnabled();
            if (textSize < 12700.0 && insetForStroke) {
                float half = -textSize / 2.0F;
                contentBounds = insetRect(contentBounds, half, half, half, half);
            }
            float left;
            // The main part's clip uses margins across the line and negative label spacing along
            // it, so the clip reaches past the content box by the border reach from
            // computeLabelSpace. Each value is loaded on its first NaN.
            if (isHorizontalOrientation()) {
                if (Float.isNaN(this.leftMargin)) {
                    loadMargins();
                }
                left = this.leftMargin;
            } else {
                if (Float.isNaN(this.startLabelSpace)) {
                    computeLabelSpace();
                }
                left = -this.startLabelSpace;
            }
            float top;
            if (isHorizontalOrientation()) {
                if (Float.isNaN(this.startLabelSpace)) {
                    computeLabelSpace();
                }
                top = -this.startLabelSpace;
            } else {
                if (Float.isNaN(this.topMargin)) {
                    loadMargins();
                }
                top = this.topMargin;
            }
            float right;
            if (isHorizontalOrientation()) {
                if (Float.isNaN(this.rightMargin)) {
                    loadMargins();
                }
                right = this.rightMargin;
            } else {
                if (Float.isNaN(this.endLabelSpace)) {
                    computeLabelSpace();
                }
                right = -this.endLabelSpace;
            }
            float bottom;
            if (isHorizontalOrientation()) {
                if (Float.isNaN(this.endLabelSpace)) {
                    computeLabelSpace();
                }
                bottom = -this.endLabelSpace;
            } else {
                if (Float.isNaN(this.bottomMargin)) {
                    loadMargins();
                }
                bottom = this.bottomMargin;
            }
            // The second split part is clipped to the content box when the frame has any rotation,
            // and to the inner box otherwise. The sub-split's second part is always clipped to the
            // content box.
            textGraphics = copyWithClip(subFirst, insetRect(contentBounds, left, top, right, bottom));
            Bounds outerBounds = getContentBounds();
            if (second != null) {
                textGraphics.add(copyWithClip(second, Math.abs(this.host2.getFrame().rotation.getDegrees()) > 0.0 ? outerBounds : getInnerBounds()));
            }
            if (subSecond != null) {
                textGraphics.add(copyWithClip(subSecond, outerBounds));
            }
            applyTextEffects(visualInfo.canvas, textGraphics, !getSettings().keepsUpright());
        }
        Builder output;
        if (hasLabelPaths) {
            // Bend the text along the label paths
            FontFactory fontRegistry = ((Settings2) visualInfo.target).document.getFontRegistry();
            RenderOptions options = ((Settings2) visualInfo.target).getRenderOptions();
            output = new Builder();
            output.transform = textGraphics.transform;
            // The transform moves to the new wrapper, so outlining, flattening and warping run on
            // untransformed text, and the wrapper reapplies it.
            textGraphics.transform = null;
            Visitable outlined = TextOutliner.outline(textGraphics, fontRegistry, options);
            TreeWriter flattener = new TreeWriter();
            outlined.accept(flattener);
            Builder flat = flattener.getResult();
            // Only the line-by-line branch sets warpBounds. Otherwise the warp source is measured from
            // the flattened text.
            if (warpBounds.isEmpty()) {
                BoundsAccumulator boundsVisitor = new BoundsAccumulator();
                boundsVisitor.bounds = Bounds.EMPTY;
                flat.accept(boundsVisitor);
                warpBounds = boundsVisitor.bounds;
            }
            output.addContent(TextWarp.fitToPath(flat, warpBounds, collectLabelRects, false));
            // After the flattened text is fitted to the label paths, the first node found with 21
            // supplies the font and the run attributes for outline, fill, shadow, glow and
            // reflection. Without such a node, the warped text is used as is.
            Paragraph run = (Paragraph) this.host2.node.findDescendant(21, 0, true);
            if (run != null) {
                FontInstance fontSpec = new FontInstance((float) run.getFont().getSize(), run.getFont().getStyle(),
                        run.getDocument().getFontRegistry().findFont(run.getFont().getName(), run.getFont().getStyle()));
                Object outlineValue = run.attributes.get(825);
                // Each attribute counts only when it has the expected type. Otherwise null goes to
                // the effect factory, or no stroke or fill is applied.
                Shape outlineProps = outlineValue instanceof Shape ? (Shape) outlineValue : null;
                Object fillValue = run.attributes.get(830);
                AbstractShape fillProps = fillValue instanceof AbstractShape ? (AbstractShape) fillValue : null;
                Object shadowValue = run.attributes.get(815);
                OuterShadowEffect shadowProps = shadowValue instanceof OuterShadowEffect ? (OuterShadowEffect) shadowValue : null;
                Object glowValue = run.attributes.get(810);
                GlowEffect glowProps = glowValue instanceof GlowEffect ? (GlowEffect) glowValue : null;
                Object reflectionValue = run.attributes.get(820);
                ReflectionEffect reflectionProps = reflectionValue instanceof ReflectionEffect ? (ReflectionEffect) reflectionValue : null;
                EffectList effects = new EffectList();
                effects.add(EffectFactory.shadow(shadowProps, fontSpec, false));
                effects.add(EffectFactory.glow(glowProps, fontSpec, false));
                effects.add(EffectFactory.reflection(reflectionProps, fontSpec, false));
                // Stroke and fill are created against a placeholder host whose bounds and
                // rectangular outline come from measuring the warped output.
                ChartHost placeholderHost = new ChartHost(0);
                RenderContext context = new RenderContext(placeholderHost, visualInfo.target, new DefaultPaintContext());
                context.outline = PathNode.rectangle(context.bounds = new BoundsCalculator(false, false).measure(output));
                boolean hasOutline = outlineProps != null;
                boolean hasFill = fillProps != null;
                Shape outlineCopy = EffectFactory.copyOutline(outlineProps, false);
                AbstractShape fillCopy = EffectFactory.copyFill(fillProps);
                ImagePaint stroke = hasOutline ? outlineCopy.createStroke(context, true) : null;
                FillStyle fill = hasFill ? fillCopy.createFill(context) : null;
                output.accept(new StrokeFillApplier(stroke, fill, hasOutline, hasFill));
                textGraphics = (Builder) EffectComposer.compose(effects, output, visualInfo.target, null, false);
                output = textGraphics;
            }
        } else {
            output = textGraphics;
        }

        // A settings warp applies only to text that does not keep upright, and only when TextWarp
        // supports the warp and its adjustments. It uses labelSize as the resize branch left it.
        if (getSettings().warp != null && !getSettings().keepsUpright() && TextWarp.isSupported(getSettings().warp, getSettings().warpAdjustments)) {
            output = (Builder) EffectComposer.compose(null, output, visualInfo.target,
                    buildTextRender(this.host2, labelSize, getSettings().warp, getSettings().warpAdjustments, null), this.host2.isCached());
        }
        // Line-by-line output gets text effects here with the flag true. The block branch applied
        // them earlier with a flag that depends on keepsUpright.
        if (lineByLine) {
            applyTextEffects(visualInfo.canvas, output, true);
        }
        // The label graphics go inside a LayerNode added to result, so when no resize took place
        // the given placement builder itself is extended.
        app.render.Container layer = new LayerNode(32768);
        layer.add(output);
        result.add(layer);
        return result;
    }

    @Override
    public final Visitable render(final RenderRequest visualInfo) {
        visualInfo.canvas.push(this.host2.getFrame());
        try {
            final RenderContext3 createForShape = makeContext(visualInfo);
            Builder transformPlacement = transformPlacement(createForShape);
            TextBoxAnimationBuilder labels = ((Settings2) visualInfo.target).getChartContext().labels;
            if (this.host2.node.hasLabels() && labels != null) {
                // Theme shading is resolved only when the host has no shading override; with an
                // override, null is passed.
                transformPlacement = buildLabelGraphics(visualInfo, this.host2.shadingOverride == null ? this.host2.getTheme().resolveShading(createForShape.targetInfo) : null, transformPlacement);
            } else if (this.host2.region != null && !MathUtils.isNegligible(this.host2.getScaleX())) {
                Renderer.renderLabels(visualInfo, this.host2, transformPlacement, this.withLabels);
            }
            applyEffects(visualInfo.canvas, transformPlacement);
            // The label offset comes from the saved pre-resize frame when buildLabelGraphics
            // resized the frame, and from the current frame otherwise. The rotation offset then
            // wraps the result.
            Builder positioned = applyRotationOffset(applyLabelOffset(transformPlacement, (this.frame != null ? this.frame : this.host2.getFrame()).getOffset()));

            app.render.Container composed = EffectComposer.compose(this.host2.getEffects(), positioned, visualInfo.target, buildRenderFor(this.host2, positioned, createForShape), this.host2.isCached());

            NodeValidator.validate(composed);
            return composed;
        } finally {
            // Popping here balances the push above even though buildLabelGraphics swapped the
            // stack entry. Restoring the saved frame undoes any auto-size resize on the host.
            visualInfo.canvas.pop();
            if (this.frame != null) {
                this.host2.setFrame(this.frame);
            }
        }
    }

    /**
     * Moves each edge inward by its own amount; negative amounts move it outward. Example: (0, 0,
     * 100, 50) with 10, 5, 10, 5 gives the box from (10, 5) to (90, 45).
     */
    public static Bounds insetRect(Bounds rect, float left, float top, float right, float bottom) {
        return Bounds.fromEdges(rect.x + left, rect.y + top, rect.getRight() - right, rect.getBottom() - bottom);
    }

    /**
     * Inner box size divided by 12700, packed width first, with the two axes swapped for rotated
     * text. An inner box of 25400 by 12700 gives 2 by 1 unrotated and 1 by 2 rotated.
     */
    public final long packedSize() {
        Bounds innerBounds = getInnerBounds();
        return MathUtil.packSize((float) ((isHorizontalOrientation() ? innerBounds.height : innerBounds.width) / 12700.0),
                (float) ((isHorizontalOrientation() ? innerBounds.width : innerBounds.height) / 12700.0));
    }

    /**
     * Caches the host's text properties on first use. A different object returned by the host
     * later is not picked up.
     */
    public final PropertySet getSettings() {
        if (this.settings == null) {
            this.settings = this.host2.getTextProperties();
        }
        return this.settings;
    }

    /**
     * Wraps the content in a fresh builder whose clip is the given box, leaving the content's own
     * clip and transform as they are.
     */
    public static Builder copyWithClip(Builder content, Bounds rect) {
        Builder clipped = new Builder();
        clipped.clip = PaintFactory.createClip(rect);
        clipped.add(content);
        return clipped;
    }
}
