/*
 * Computes the box a rendered node occupies. computeLayout either measures what the builder drew
 * or derives a box from the node's layout size plus stroke widths, optionally rotating that box
 * and taking its axis-aligned hull. It then grows the box for a visible outline, adjusts it in
 * compatibility mode for one shape kind, and widens a separate visible box for thin uniform
 * strokes. computeContentBounds and computeInset supply the base box and the outline growth, and
 * both results go into the returned LayoutResult.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.BoundsCalculator;
import app.render.StrokeUtil;

public final class LayoutComputer extends RectUtil {

    /**
     * Uses the explicit packed size only when withScale is set and explicitSize is defined,
     * otherwise the node's layout size. The low 32 bits of the packed value hold the width's float
     * bits and MathUtil.unpackHeight extracts the height; the box always starts at the origin.
     */
    public static Bounds computeContentBounds(LayoutContext lc, boolean withScale) {
        long compactBounds = (withScale && !MathUtil.isUndefined(lc.explicitSize))
                ? lc.getPackedSize()
                : lc.node.getLayoutSize().getPacked();
        float width = Float.intBitsToFloat((int) compactBounds);
        float height = MathUtil.unpackHeight(compactBounds);
        return new Bounds(0.0F, 0.0F, width, height);
    }

    /**
     * A border that isn't visible adds no width.
     */
    public static float widthOf(Border border) {
        return border.isVisible()
                ? border.getLineWidth()
                : 0.0F;
    }

    public static LayoutResult computeLayout(Builder gr, LayoutContext lc) {
        RenderContext fv = lc.node;

        boolean useRawBounds;
        // The drawn output is measured when the node has shape kind -1 or uses image or object
        // bounds. It is also measured for a shape that draws content (an image, OLE data or a
        // visible uniform stroke), for an excluded outline, and for an outline with a nonzero
        // rotation.
        if (fv.getShapeKind() != -1 && !fv.usesImageBounds() && !fv.usesObjectBounds()) {
            ShapeNode shape = (ShapeNode) (ShapeNode.class.isInstance(fv) ? fv : null);
            boolean shapeHasContent = shape != null
                    && (shape.hasImage() || shape.hasOleData()
                    || (shape.hasUniformStroke() && StrokeUtil.isVisible(shape.getStroke().getStyle())));
            useRawBounds = shapeHasContent
                    || fv.isOutlineExcluded()
                    || (fv.hasOutline() && fv.getRotationAngle() != 0.0);
        } else {
            useRawBounds = true;
        }

        Bounds bounds;
        if (useRawBounds) {
            // Measures what was drawn into gr and clamps the size with RectUtil.clampSize.
            bounds = RectUtil.clampSize(new BoundsCalculator(false, false).measure(gr));
            Matrix2 xf = gr.transform;
            if (xf != null) {
                // Undoes the builder's translation so the box is relative to the node: with offset
                // (10, 20), a measured x of 15 becomes 5.
                bounds = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -xf.offsetX, -xf.offsetY).transformRect(bounds);
            }
            Bounds defaultBounds = computeContentBounds(lc,
                    lc.node.getProperty(1984) != null || lc.node.getProperty(1985) != null);
            // A non-empty default box is merged with the measured one. Properties 1984 and 1985
            // decide whether the explicit size is used for that default box.
            if (!Bounds.isEqual(defaultBounds, Bounds.EMPTY)) {
                bounds = RectUtil.computeBounds(bounds, defaultBounds, lc.node);
            }
        } else {
            Bounds contentBounds = computeContentBounds(lc, true);
            ShapeNode sh = (ShapeNode) lc.node;
            boolean emptyShape = XmlUtil.isSpecialType(sh);

            float _topInc;
            float _bottomInc;
            float _leftInc;
            float _rightInc;
            // Without a uniform stroke, a shape for which XmlUtil.isSpecialType holds grows each
            // side by its own border width, taking index 3 as top, 1 as left, 2 as right and 0 as
            // bottom.
            if (!sh.hasUniformStroke() && emptyShape) {
                PathData borders = sh.getBorderFormat().getBorders();
                Border top = borders.get(3);
                Border left = borders.get(1);
                Border right = borders.get(2);
                Border bottom = borders.get(0);
                _topInc = widthOf(top);
                _bottomInc = widthOf(bottom);
                _leftInc = widthOf(left);
                _rightInc = widthOf(right);
            } else {
                float v;
                if (sh.hasUniformStroke()) {
                    boolean compatible = sh.getDocument().settings.compatibilityOptions.isEnabled();
                    // In compatibility mode, a shape of kind 2 ignores its stroke width.
                    if (sh.getKind() != 2 || !compatible) {
                        v = (float) sh.getStroke().getWidth();
                    } else {
                        v = 0.0F;
                    }
                } else if (MathUtils.isZero(contentBounds.width) ^ MathUtils.isZero(contentBounds.height)) {
                    v = 0.75F;
                } else {
                    v = 0.0F;
                }
                // Special-type shapes grow by the full value and others by half of it, as for a
                // stroke centred on the edge: a stroke of 2 on an ordinary shape adds 1 to every
                // side.
                float _mult = (emptyShape ? 1.0F : 0.5F);
                _topInc = _mult * v;
                _bottomInc = _topInc;
                _leftInc = _bottomInc;
                _rightInc = _leftInc;
            }

            float newleft = contentBounds.x - _leftInc;
            float newtop = contentBounds.y - _topInc;
            float newright = contentBounds.getRight() + _rightInc;
            float newbottom = contentBounds.getBottom() + _bottomInc;

            // For a nonzero normalized total rotation, the four corners are rotated and the result
            // is their axis-aligned hull.
            if (MathUtils.normalizeDegrees(fv.getTotalDepth()) != 0.0) {
                long[] points = new long[]{
                        MathUtil.packPoint(newleft, newtop),
                        MathUtil.packPoint(newright, newtop),
                        MathUtil.packPoint(newright, newbottom),
                        MathUtil.packPoint(newleft, newbottom),
                };
                double depth = fv.getTotalDepth();

                Matrix2 mm = new Matrix2();
                long item = points[0];
                long item2 = points[2];
                // Watermark shapes get a transform from Floats.createTransform, built from a
                // translation to the top-left corner and the depth minus the rotation angle. Other
                // shapes rotate by depth about the centre of the box.
                if (fv.isPowerPlusWatermark()) {
                    Matrix2 matrix = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, Float.intBitsToFloat((int) item),
                            MathUtil.unpackY(item));
                    mm = Floats.createTransform(fv,
                            new ShapeTransform(matrix, 1.0F, 1.0F, (float) (depth - fv.getRotationAngle())));
                } else if (depth != 0.0) {
                    int xWr = (int) item;
                    float x1 = Float.intBitsToFloat(xWr);
                    // The centre lies halfway from corner 0 to corner 2: for x from 10 to 30, x2 =
                    // (30 - 10) * 0.5 + 10 = 20.
                    float x2 = (Float.intBitsToFloat((int) item2) - Float.intBitsToFloat(xWr)) * 0.5F + x1;
                    float y1 = MathUtil.unpackY(item);
                    mm.rotateAt((float) depth,
                            MathUtil.packPoint(x2, (MathUtil.unpackY(item2) - MathUtil.unpackY(item)) * 0.5F + y1));
                }

                mm.transformPoints(points, 4);

                float realLeft = Float.intBitsToFloat((int) points[0]);
                float realTop = MathUtil.unpackY(points[0]);

                float realRight = realLeft;
                float realBottom = realTop;

                // Starts from corner 0 and widens to each corner in turn. A coordinate below the
                // current minimum can't also be above the maximum, so each axis tests only one
                // side per point.
                for (int i = 0; i < 4; i++) {
                    long p = points[i];
                    int pX = (int) p;
                    if (Float.intBitsToFloat(pX) < realLeft) {
                        realLeft = Float.intBitsToFloat(pX);
                    } else if (Float.intBitsToFloat(pX) > realRight) {
                        realRight = Float.intBitsToFloat(pX);
                    }
                    if (MathUtil.unpackY(p) < realTop) {
                        realTop = MathUtil.unpackY(p);
                    } else if (MathUtil.unpackY(p) > realBottom) {
                        realBottom = MathUtil.unpackY(p);
                    }
                }
                long[] newpoints = new long[]{
                        MathUtil.packPoint(realLeft, realTop),
                        MathUtil.packPoint(realRight, realBottom)
                };
                // The hull's width and height are the differences between its two packed corners.
                float r1 = Float.intBitsToFloat((int) newpoints[1]) - Float.intBitsToFloat((int) newpoints[0]);
                float r2 = MathUtil.unpackY(newpoints[1]) - MathUtil.unpackY(newpoints[0]);

                bounds = new Bounds(Float.intBitsToFloat((int) newpoints[0]),
                        MathUtil.unpackY(newpoints[0]), r1, r2);
            } else {
                // Width and height are clamped at zero.
                bounds = new Bounds(
                        newleft,
                        newtop,
                        ((newright - newleft) < 0.0F ? 0.0F : (newright - newleft)),
                        ((newbottom - newtop) < 0.0F ? 0.0F : (newbottom - newtop)));
            }
        }

        // Outline growth applies only when the outline is neither hidden nor excluded, the stroke
        // is enabled, and the outline is either forced or the geometry type isn't 3.
        if (fv.hasOutline()) {
            if (!fv.isOutlineHidden() && !fv.isOutlineExcluded()) {
                if (lc.strokeEnabled
                        && (fv.isOutlineForced() || fv.getGeometryType() != 3)) {
                    // Grow the bounds so that the outline fits in.
                    float weight = lc.strokeWeight;
                    boolean rounded = lc.strokeInside;
                    float width = weight;
                    if (width < 0.75F) {
                        width = 0.75F;
                    }
                    // The width, floored at 0.75, is rounded up to whole 1.5 steps worth 0.75
                    // each, then half the weight is taken off unless strokeInside is set. For
                    // weight 2 that is 2 steps, so 2 * 0.75 - 1 = 0.5.
                    float delta = ((int) (width / 1.5F) + (!MathUtils.isZero(width % 1.5F) ? 1 : 0)) * 0.75F
                            - (rounded ? 0.0F : weight / 2.0F);
                    // Each axis grows by the same inset on both sides, so its size increases by
                    // twice the inset.
                    float incX = computeInset(bounds.width, delta);
                    float incY = computeInset(bounds.height, delta);
                    bounds = new Bounds(
                                bounds.x - incX,
                                bounds.y - incY,
                                incX * 2.0F + bounds.width,
                                incY * 2.0F + bounds.height
                           );
                }
            }
        }

        // In compatibility mode, shape kind 20 with kind 1 loses half the stroke weight at the
        // top.
        if (fv.getDocument().settings.compatibilityOptions.isEnabled()
                && fv.getShapeKind() == 20
                && fv.getKind() == 1) {
            float width = lc.strokeWeight / 2.0F;
            bounds = new Bounds(
                    bounds.x, bounds.y + width,
                    bounds.width, bounds.height - width);
                // If the width or height is zero, and the height under a quarter turn or the width
                // otherwise is also zero, the box collapses to zero height at its original top.
                if (((fv.getWidth() == 0.0)
                        || (fv.getHeight() == 0.0))
                        && (Floats.isQuarterTurn((float) fv.getRotationAngle())
                        ? fv.getHeight()
                        : fv.getWidth()) == 0.0) {
                    bounds = new Bounds(bounds.x, bounds.y - width, bounds.width, 0.0F);
                }
        }

        // visibleBounds differs from bounds only for a uniform stroke thinner than 0.14, which
        // widens the box by twice the shortfall: an outline of 0.04 adds 0.2 to both width and
        // height.
        Bounds visibleBounds = bounds;
        ShapeNode sh = (ShapeNode) (!(ShapeNode.class.isInstance(fv)) ? null : fv);
        if (sh != null && sh.hasUniformStroke()) {
            double outline = lc.outlineWidth;
            if (outline < 0.14) {
                float f = (float) (0.14 - outline) * 2.0F;
                visibleBounds = new Bounds(bounds.x, bounds.y, bounds.width + f, bounds.height + f);
            }
        }

        LayoutResult ret = new LayoutResult(gr);
        ret.bounds = bounds;
        ret.visibleBounds = visibleBounds;
        return ret;
    }

    /**
     * Sizes above 1.5 use delta unchanged, and smaller sizes grow to a minimum total. Size 1 gives
     * (2.25 - 1) / 2 = 0.625 per side, a total of 2.25; size 0.5 gives (1.5 - 0.5) / 2 = 0.5 per
     * side, a total of 1.5.
     */
    public static float computeInset(float localSize, float delta) {
        return (localSize <= 1.5F)
                ? (((localSize > 0.75F)
                ? 2.25F
                : 1.5F) - localSize) / 2.0F
                : delta;
    }
}
