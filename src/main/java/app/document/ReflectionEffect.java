package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Objects;

/**
 * A reflection of the shape (a:reflection, effect type 7): a faded, offset mirror image.
 */
public final class ReflectionEffect extends AbstractValue implements Cloneable {
    /** Blur radius and distance from the shape, in EMU. */
    public double blurRad;
    public double distance;
    /** Opacity at the start and end of the fade (1 is opaque) and where they lie (0 to 1). */
    public double startAlpha = 1.0;
    public double startPos;
    public double endAlpha;
    public double endPos = 1.0;
    /** The direction the reflection is offset in, and the direction it fades in. */
    public Angle direction = new Angle();
    public Angle fadeDirection = new Angle(5400000.0);
    /** Horizontal and vertical scale of the reflection (1 is 100%). */
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    /** Horizontal and vertical skew. */
    public Angle skewX = new Angle();
    public Angle skewY = new Angle();
    /** The point the reflection is placed from (ST_RectAlignment: 6 bl, 7 b, 8 br are drawn). */
    public int alignment = 7;
    public boolean rotateWithShape = true;

    @Override
    public final int typeId() {
        return 7;
    }

    /** A copy holding its own angles and colour. */
    @Override
    public final AbstractValue copy() {
        ReflectionEffect copy;
        try {
            copy = (ReflectionEffect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.direction = direction.copy();
        copy.fadeDirection = fadeDirection.copy();
        copy.skewX = skewX.copy();
        copy.skewY = skewY.copy();
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        ReflectionEffect other = (ReflectionEffect) obj;
        return MathUtils.nearlyEqual(other.blurRad, blurRad) && MathUtils.nearlyEqual(other.distance, distance)
                && MathUtils.nearlyEqual(other.startAlpha, startAlpha) && MathUtils.nearlyEqual(other.startPos, startPos)
                && MathUtils.nearlyEqual(other.endAlpha, endAlpha) && MathUtils.nearlyEqual(other.endPos, endPos)
                && MathUtil.safeEquals(other.direction, direction) && MathUtil.safeEquals(other.fadeDirection, fadeDirection)
                && MathUtils.nearlyEqual(other.scaleX, scaleX) && MathUtils.nearlyEqual(other.scaleY, scaleY)
                && MathUtil.safeEquals(other.skewX, skewX) && MathUtil.safeEquals(other.skewY, skewY)
                && other.alignment == alignment && other.rotateWithShape == rotateWithShape;
    }

    @Override
    public final int hashCode() {
        return typeId() ^ Objects.hash(blurRad, distance, startAlpha, startPos, endAlpha, endPos, direction, fadeDirection, scaleX, scaleY, skewX, skewY, alignment, rotateWithShape);
    }
}
