package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Objects;

/**
 * A shadow inside the shape's edge (a:innerShdw, effect type 1).
 */
public final class InnerShadowEffect extends AbstractValue implements Cloneable {
    /** Blur radius and distance from the shape's edge, in EMU. */
    public double blurRad;
    public double distance;
    /** The direction the shadow is cast in. */
    public Angle direction = new Angle();
    /** The shadow's colour. */
    public FormulaPart effects;

    @Override
    public final int typeId() {
        return 1;
    }

    /** A copy holding its own angles and colour. */
    @Override
    public final AbstractValue copy() {
        InnerShadowEffect copy;
        try {
            copy = (InnerShadowEffect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.direction = direction.copy();
        copy.effects = effects == null ? null : effects.copy();
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        InnerShadowEffect other = (InnerShadowEffect) obj;
        return MathUtils.nearlyEqual(other.blurRad, blurRad) && MathUtils.nearlyEqual(other.distance, distance)
                && MathUtil.safeEquals(other.direction, direction) && MathUtil.safeEquals(other.effects, effects);
    }

    @Override
    public final int hashCode() {
        return typeId() ^ Objects.hash(blurRad, distance, direction, effects);
    }
}
