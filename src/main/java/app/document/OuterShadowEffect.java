package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Objects;

/**
 * A shadow cast outside the shape (a:outerShdw, effect type 6; w14:shadow on text).
 */
public final class OuterShadowEffect extends AbstractValue implements Cloneable {
    /** Blur radius and distance from the shape, in EMU. */
    public double blurRad;
    public double distance;
    /** The direction the shadow is cast in. */
    public Angle direction = new Angle();
    /** Horizontal and vertical scale of the shadow (1 is 100%). */
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    /** Horizontal and vertical skew. */
    public Angle skewX = new Angle();
    public Angle skewY = new Angle();
    /** The point the shadow is scaled and skewed from (ST_RectAlignment: 0 tl ... 7 b, 8 br). */
    public int alignment = 7;
    public boolean rotateWithShape = true;
    /** The shadow's colour. */
    public FormulaPart effects;

    @Override
    public final int typeId() {
        return 6;
    }

    /** A copy holding its own angles and colour. */
    @Override
    public final AbstractValue copy() {
        OuterShadowEffect copy;
        try {
            copy = (OuterShadowEffect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.direction = direction.copy();
        copy.skewX = skewX.copy();
        copy.skewY = skewY.copy();
        copy.effects = effects == null ? null : effects.copy();
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        OuterShadowEffect other = (OuterShadowEffect) obj;
        return MathUtils.nearlyEqual(other.blurRad, blurRad) && MathUtils.nearlyEqual(other.distance, distance)
                && MathUtil.safeEquals(other.direction, direction) && MathUtils.nearlyEqual(other.scaleX, scaleX)
                && MathUtils.nearlyEqual(other.scaleY, scaleY) && MathUtil.safeEquals(other.skewX, skewX)
                && MathUtil.safeEquals(other.skewY, skewY) && other.alignment == alignment
                && other.rotateWithShape == rotateWithShape && MathUtil.safeEquals(other.effects, effects);
    }

    @Override
    public final int hashCode() {
        return typeId() ^ Objects.hash(blurRad, distance, direction, scaleX, scaleY, skewX, skewY, alignment, rotateWithShape, effects);
    }
}
