/*
 * Computes a shape's text rectangle and final text bounds. Insets become fractions of the shape
 * size and are applied to the packed segment size, less margins padded by half the stroke. The
 * text rectangle is permuted for quarter-turn rotations. The corners are scaled back to the shape
 * size, mapped through floatPack, turned into bounds, inset further for shape kind 2, and
 * transformed by the matrix. rotation from toRotation later drives swapIfRotated.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.Matrix2;

public final class ShapeTransform
{
    public int rotation = 0;
    public BoundingBox textRect;
    public Bounds bounds = Bounds.EMPTY;
    public Bounds lastBounds = bounds;



    public ShapeTransform(ShapeNode shapeDesc, Floats floatPack, Segment coordState)
    {
        rotation = toRotation(shapeDesc);

    float w = shapeDesc.getWidth();
    float h = shapeDesc.getHeight();
    Bounds zeroPrev = coordState.insets;

    float strokeWidth = (float)shapeDesc.getStrokeWidth();
    // Without a stroke the pad is 0; otherwise half the width pads each margin, so a stroke of 2
    // adds 1.
    if (!shapeDesc.hasStroke()) strokeWidth = 0;
    float pad = strokeWidth * 0.5f;

    // Insets become fractions of the shape size; an inset x of 10 on width 100 gives 0.1.
    float leftScale = zeroPrev.x / w;
    float topScale = zeroPrev.y / h;
    float rightScale = zeroPrev.width / w;
    float bottomScale = zeroPrev.height / h;

    float scaleX = 1;
    float scaleY = 1;

    Matrix2 scaleMat = floatPack.matrix;
    if (scaleMat != null)
        {
        scaleX = scaleMat.scaleX;
        scaleY = scaleMat.scaleY;
        }

    // the size is packed as two floats: width in the low word, height in the high word
    float w2 = Float.intBitsToFloat((int)coordState.start) * scaleX;
    float h2 = MathUtil.highWordToFloat(coordState.start) * scaleY;

    float x1 = pad + (float)shapeDesc.getMargins().getLeft();
    float y1 = pad + (float)shapeDesc.getMargins().getTop();
    float x2 = pad + (float)shapeDesc.getMargins().getRight();
    float y2 = pad + (float)shapeDesc.getMargins().getBottom();

    float innerW = w2 - x1 - x2;
    float innerH = h2 - y1 - y2;

    // Margins larger than the size clamp the inner area to zero rather than going negative.
    if (innerW < 0) innerW = 0;
    if (innerH < 0) innerH = 0;

    // For example, innerW 80, x1 5, leftScale 0.1 and rightScale 0.2 give left 13 and right 29.
    float left = innerW * leftScale + x1;
    float right = (leftScale + rightScale) * innerW + x1;
    float top = innerH * topScale + y1;
    float bottom = (topScale + bottomScale) * innerH + y1;

    // The far sides subtract from the unscaled packed width and height, not from w2 and h2.
    textRect = new BoundingBox(left, top, Float.intBitsToFloat((int)coordState.start) - right, MathUtil.highWordToFloat(coordState.start) - bottom);

    int rot = (int)Floats.normalizeAngle((float)shapeDesc.getRotation());
    // After normalizing, only 0, 90, 180, 270 or 360 are accepted, and any other angle throws.
    // Each quarter turn permutes the four sides.
    switch (rot)
        {
        case 0:
        case 360:
            break;
        case 90:
            textRect = new BoundingBox(textRect.bottom, textRect.left, textRect.top, textRect.right);
            break;
        case 180:
            textRect = new BoundingBox(textRect.right, textRect.bottom, textRect.left, textRect.top);
            break;
        case 270:
            textRect = new BoundingBox(textRect.top, textRect.right, textRect.bottom, textRect.left);
            break;
        default:
            throw new IllegalArgumentException();
        }

    float newScaleX = 1;
    float newScaleY = 1;

    // These factors map back to the shape size and stay 1 when the packed size is zero, avoiding
    // division by zero.
    if (w2 != 0) newScaleX = w/w2;
    if (h2 != 0) newScaleY = h/h2;

    right *= newScaleX;
    bottom *= newScaleY;
    left *= newScaleX;
    top *= newScaleY;

    long itemRef1 = MathUtil.packFloatPair(left, top);
    long itemRef2 = MathUtil.packFloatPair(right, bottom);

    int top1 = shapeDesc.getHorizontalMode();
    int top2 = shapeDesc.getVerticalMode();

    itemRef1 = floatPack.mapPoint(itemRef1, PointMapper.map(itemRef1, top1, top2), true);
    itemRef2 = floatPack.mapPoint(itemRef2, PointMapper.map(itemRef2, top1, top2), true);

    Bounds rect = GraphicsUtils.pointsToRect(new long[] { itemRef1, itemRef2 });

        // Inset the bounds by the first adjust value
        if (shapeDesc.getShapeKind() == 2)
            {
            int shapeId = shapeDesc.getAdjustValue(1);
            if (shapeId > 0)
                {
                // For example, adjust 50, width 100 and a 40 by 60 rect give 0.5 times 40, which
                // is 20, times 0.293, which is about 5.86, removed from each side.
                float delta = ((float)shapeId / shapeDesc.getWidth()) * ((rect.width < rect.height) ? rect.width : rect.height);

                delta *= 0.29299998f;
                rect = new Bounds(rect.x + delta, rect.y + delta, rect.width - 2 * delta, rect.height - 2 * delta);
                }
            }

    bounds = rect;

    // The matrix is applied last, after any inset.
    if (scaleMat != null)
        bounds = scaleMat.transformBounds(bounds);
    }



    public long getLastPosition(boolean inverse)
    {
    return swapIfRotated(lastBounds.getPosition(), inverse);
    }



    /**
     * x is in the low word and y in the high word. They are swapped only when inverse rotation is
     * requested and rotation is nonzero.
     */
    public long swapIfRotated(long pt, boolean useInverseRotation)
    {
    return (useInverseRotation && (rotation != 0)) ? MathUtil.packFloats(MathUtil.highWordToFloat(pt), Float.intBitsToFloat((int)pt)) : pt;
    }



    /**
     * A start of 1, 3 or 5 gives 90, 2 gives 270, and anything else gives 0.
     */
    public static int toRotation(PositionSource k)
    {
    switch (k.getStart())
        {
        case 1:
        case 3:
        case 5:
            return 90;
        case 2:
            return 270;
        }

    return 0;
    }

}
